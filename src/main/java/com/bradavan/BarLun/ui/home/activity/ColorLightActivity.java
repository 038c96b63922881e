/*
 * Drives a colour light: the user picks a colour on the ColorPicker or from a row of preset
 * swatches, sets a brightness on the SeekBar and turns the light on or off with the switch, and
 * each choice is sent through SFDDeviceManager to the device named by the HomeDeviceKeyBean from
 * the intent. sendColorCommand builds each colour payload by scaling the red, green and blue
 * channels by the brightness percentage and hex-encoding them after the bean's key value. On start
 * the screen asks the device for its light colour and switch state, and onMessage applies the
 * replies to the picker and the switch. The activity listens for device messages from initData
 * until onDestroy.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.customView.ColorPicker;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

public class ColorLightActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {


    @BindView(R.id.colorPicker)
    ColorPicker colorPicker;
    @BindView(R.id.switch_btn)
    CheckBox switchBtn;
    @BindView(R.id.img_color_white)
    ImageView imgColorWhite;
    @BindView(R.id.img_color_green)
    ImageView imgColorGreen;
    @BindView(R.id.img_color_red)
    ImageView imgColorRed;
    @BindView(R.id.img_color_purple)
    ImageView imgColorPurple;
    @BindView(R.id.img_color_yellow)
    ImageView imgColorYellow;
    @BindView(R.id.img_color_blue)
    ImageView imgColorBlue;
    @BindView(R.id.img_color_young)
    ImageView imgColorYoung;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    /**
     * Device this screen controls. Its type and MAC address every command, its MAC filters
     * incoming messages, and its key value leads each colour payload. It is set in initData and
     * every sender dereferences it.
     */
    HomeDeviceKeyBean keyBean;

    private String saturationColor = "64";


    /**
     * Registers for device messages and then reads the bean stored under Constants.DATA_BEAN. The
     * intent must carry extras holding that key, or the later sends fail on a null bean.
     */
    @Override
    protected void initData() {
        SFDDeviceManager.addMessageListener(this);
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("彩灯");
        // Only onUp sends anything, so dragging across the wheel produces one colour command when
        // the finger lifts rather than one per move.
        colorPicker.setTouchListener(new ColorPicker.TouchListener() {
            @Override
            public void onMove() {

            }

            @Override
            public void onDown() {

            }

            @Override
            public void onUp() {
                saturationColor = "64";
                sendControlCommand();
            }
        });


        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so onMessage calling setChecked to mirror
                // the device state does not echo a command back to the device.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        sendCommand(MsgType.DEVICE_OPEN, "64");
                    } else {
                        sendCommand(MsgType.DEVICE_CLOSE, "00");
                    }
                }
            }
        });

        // The brightness is sent once, when the user releases the thumb. It is applied to the
        // picker's current colour through sendControlCommand.
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                sendControlCommand();

            }
        });

        // Both replies arrive asynchronously in onMessage: the light query fills the picker, and
        // the state query sets the switch.
        sendQueryCommand();
        querySwitchState();
    }

    /**
     * Sends one command of the given type and body to the bean's device. Both callbacks are empty,
     * so the switch keeps the state the user chose whether or not the send succeeds.
     */
    private void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(),
                keyBean.getMac(),
                msgType,
                msgBody,
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {

                    }
                });
    }

    /**
     * Asks for the on/off state with body "FE". onMessage reads the answer from byte 1 of a
     * DEVICE_STATE_QUERY message.
     */
    private void querySwitchState() {
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(),
                keyBean.getMac(),
                MsgType.DEVICE_STATE_QUERY,
                "FE",
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {


                    }
                });
    }

    /**
     * Asks for the current colour. onMessage uses the reply only when the DEVICE_STATE_LIGHT body
     * is exactly four bytes long.
     */
    public void sendQueryCommand() {

        SFDDeviceManager.sendCommand(keyBean.getDevice_type(),
                keyBean.getMac(),
                MsgType.DEVICE_STATE_LIGHT,
                "00",
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {


                    }
                });
    }

    /**
     * Reads the colour back from the picker, so the picker must already show the colour to send.
     */
    private void sendControlCommand() {

        int color = colorPicker.getColor();
        sendColorCommand(color);

    }

    /**
     * Builds the payload as key value, red, green and blue, two hex digits each, with every
     * channel scaled by the brightness. Example: key value "1", pure red and progress 50 give
     * 255*50/100 = 127 = "7f", so the message is "017f0000".
     */
    private void sendColorCommand(int color) {
        int progress = sbLight.getProgress();
        // A progress of 0 is raised to 1, so a full channel still sends 255*1/100 = 2 ("02")
        // instead of zero.
        if (progress == 0) {
            progress = 1;
        }
        // Integer arithmetic multiplies before dividing, so the result is truncated: 200 at 33%
        // gives 6600/100 = 66 = "42". A progress of 100 leaves the channel unchanged.
        String redHex = Integer.toHexString(Color.red(color) * progress / 100);
        String greenHex = Integer.toHexString(Color.green(color) * progress / 100);
        String blueHex = Integer.toHexString(Color.blue(color) * progress / 100);
        String msg = padToTwo(keyBean.getKey_value())
                + padToTwo(redHex)
                + padToTwo(greenHex)
                + padToTwo(blueHex);
        Log.d("ssss", padToTwo(keyBean.getKey_value()) + "/" + padToTwo(redHex) + "/" + padToTwo(greenHex) + "/" + padToTwo(blueHex));
        sendMessage(msg);
    }


    /**
     * Toolkit.toHexString drops leading zeros, so a single hex digit is padded: "7" becomes "07".
     * Strings of two or more characters are returned unchanged.
     */
    private String padToTwo(String data) {

        if (data.length() < 2) {
            return "0" + data;
        }
        return data;
    }

    /**
     * Each swatch moves the picker to a fixed colour and sends it at once with the current
     * brightness.
     */
    @OnClick({R.id.img_color_white, R.id.img_color_red, R.id.img_color_yellow, R.id.img_color_green, R.id.img_color_young, R.id.img_color_blue, R.id.img_color_purple})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // White only updates the picker's new centre colour and then goes through
            // sendControlCommand. The value sent is therefore whatever colorPicker.getColor()
            // returns after that call.
            case R.id.img_color_white:
                saturationColor = "00";
                colorPicker.setNewCenterColor(Color.WHITE);
                sendControlCommand();
                break;
            case R.id.img_color_red:
                saturationColor = "64";
                setColor(Color.RED);
                break;
            case R.id.img_color_yellow:
                saturationColor = "64";
                setColor(Color.YELLOW);

                break;
            case R.id.img_color_green:
                saturationColor = "64";
                setColor(Color.GREEN);
                break;
            case R.id.img_color_young:
                saturationColor = "64";
                // Two of the swatch colours come from colour resources rather than Color
                // constants.
                setColor(getResources().getColor(R.color.young));
                break;
            case R.id.img_color_blue:
                saturationColor = "64";
                setColor(Color.BLUE);
                break;
            case R.id.img_color_purple:
                saturationColor = "64";
                setColor(getResources().getColor(R.color.purple));
                break;
        }
    }


    /**
     * Keeps the wheel and both centre swatches on the chosen colour. It then sends that exact
     * colour instead of reading it back from the picker.
     */
    private void setColor(int color) {
        colorPicker.setColor(color);
        colorPicker.setNewCenterColor(color);
        colorPicker.setOldCenterColor(color);
        sendColorCommand(color);
    }


    /**
     * Sends a colour payload as DEVICE_LIGHT. A failed send shows the callback object's text as a
     * toast and hides any loading indicator; success does nothing.
     */
    private void sendMessage(String msgBody) {

        SFDDeviceManager.sendCommand(keyBean.getDevice_type(),
                keyBean.getMac(),
                MsgType.DEVICE_LIGHT,
                msgBody,
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {


                        ToastUtils.showToast(o.toString());
                        hideLoading();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_smart_light;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Unregisters so the manager no longer delivers messages to a destroyed activity whose views
     * are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

    /**
     * Messages from other devices are ignored by comparing the MAC with the bean's.
     */
    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        if (mac.equals(keyBean.getMac())) {
            Log.d("sssss", msgType + "~~~" + BinaryUtils.bytesToHexString(msgBody));
            if (MsgType.DEVICE_STATE_QUERY.equals(msgType)) {
                // Byte 1 is turned into its unsigned value through a hex string. Zero unchecks the
                // switch and any other value checks it.
                if (Integer.parseInt(BinaryUtils.byte2HexStr(msgBody[1]), 16) == 0) {
                    switchBtn.setChecked(false);
                } else {
                    switchBtn.setChecked(true);
                }
            }
            if (MsgType.DEVICE_STATE_LIGHT.equals(msgType)) {
                // Bytes 1 to 3 hold red, green and blue. Byte 0 is not used for the colour.
                if (msgBody.length == 4) {
                    String red = BinaryUtils.byte2HexStr(msgBody[1]);
                    String green = BinaryUtils.byte2HexStr(msgBody[2]);
                    String blue = BinaryUtils.byte2HexStr(msgBody[3]);
                    int colorData = Color.rgb(Integer.parseInt(red, 16), Integer.parseInt(green, 16), Integer.parseInt(blue, 16));
                    colorPicker.setColor(colorData);
                }


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick swatch handler to this activity's views.
        ButterKnife.bind(this);
    }
}
