/*
 * Shows one smart socket's switch state and power-use state, and lets the user toggle the switch.
 * The device bean arrives in the intent under Constants.DATA_BEAN. Opening the screen shows a
 * loading indicator and sends a query, and replies that reach onMessage through the
 * SFDDeviceManager listener redraw the switch button and status text. Pressing the switch sends a
 * body chosen from the button's tag, and the control reply triggers a fresh query, so the display
 * is redrawn from a query reply. The toolbar's right text and the electricity button open other
 * screens with the same bean.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.dtcloud.push.DTIOperateCallback;

public class PowerMeteringActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener{

    @BindView(R.id.btn_switch)
    Button btnSwitch;
    @BindView(R.id.btn_power_electricity)
    TextView btnPowerElectricity;

    @BindView(R.id.img_device_flag)
    ImageView imgDeviceFlag;
    @BindView(R.id.tv_device_user)
    TextView tvDeviceUser;

    /**
     * Set by initData and read by every command and by the mac check in onMessage. initView reads
     * its alias, so initData has to run before initView.
     */
    HomeDeviceKeyBean keyBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so replies stop reaching this screen once it
        // is destroyed.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    protected void initData() {
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleRightText("定时");
        setTitleName(keyBean.getAlias());
        setTitleBack(true,0);
        // The loading indicator shown here is hidden by the next message in onMessage or by a
        // failed send.
        showLoading();
        sendQueryCommand();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_metering;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_rightTv){
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.DATA_BEAN, keyBean);
            startActivity(PowerTimingActivity.class, bundle);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick({R.id.btn_switch ,R.id.btn_power_electricity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:

                sendControlCommand();

                break;
            case R.id.btn_power_electricity:
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, keyBean);
                startActivity(ElectricityActivity.class,bundle);
                break;
        }
    }

    /**
     * 发送开关指令，按按钮 tag 切换状态
     */
    private void sendControlCommand() {
        showLoading();
        // The tag is "0" or "1" once a query reply has reached changeSwitchState; before that it
        // may be null, which takes the else branch. Example: tag "0" gives the body "0013000101",
        // and tag "1" gives "0013000100".
        String tag = (String) btnSwitch.getTag();
        String msgBody = "0013";
        if ("0".equals(tag)){
            msgBody += "000101";
        }else {
            msgBody += "000100";
        }
        sendCommand(MsgType.DEVICE_OUTLET_POWER, msgBody);
    }

    /**
     * 发送刷新指令
     */
    private void sendQueryCommand() {
        sendCommand(MsgType.DEVICE_OUTLET_POWER, "00020000");
    }

    public void sendCommand(String msgType, String msgBody) {
        // Success does nothing here because the device's answer arrives later through onMessage,
        // while a failure hides the loading indicator.
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                hideLoading();
            }
        });
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Every message hides the loading indicator before the mac and type checks, including
        // messages from other devices.
        hideLoading();
        Log.d(TAG, "onMessage: ---"+msgType+"-----");
        // Only replies from this socket's mac with type DEVICE_OUTLET_BACK are read, and byte 2
        // selects the reply kind.
        if (mac.equals(keyBean.getMac())){
            if (MsgType.DEVICE_OUTLET_BACK.equals(msgType)){
                if (msgBody[2] == 0x02){

                    hideLoading();
                    // 刷新指令回复：开关状态与设备用电状态
                    changeSwitchState(msgBody[5] == 0x00);
                    changeDeviceState(msgBody[6]);

                }else if (msgBody[2] == 0x13){

                    // A reply with byte 2 equal to 0x13 does not update the view itself. The query
                    // sent here brings back a 0x02 reply that does.
                    sendQueryCommand();

                }
            }
        }
    }

    private void changeDeviceState(byte deviceState) {
        // Byte 6 of a 0x02 reply is read here: 0x00 shows the powered-off text and image, 0x01
        // shows the normal-use ones, and any other value shows the standby ones.
        if (deviceState == 0x00){
            tvDeviceUser.setText("设备已断电");
            tvDeviceUser.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_bg_normal, 0, 0);
        }else if (deviceState == 0x01){
            tvDeviceUser.setText("设备正在正常用电");
            tvDeviceUser.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_bg_use, 0, 0);
        }else {
            tvDeviceUser.setText("设备正在待机");
            tvDeviceUser.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_bg_standby, 0, 0);
        }
    }

    /**
     * isOff is true when reply byte 5 is 0x00. The tag written here is what sendControlCommand
     * reads to choose the next body.
     */
    private void changeSwitchState(boolean isOff) {
        if (isOff){
            btnSwitch.setText("关");
            btnSwitch.setTag("0");
            imgDeviceFlag.setImageResource(R.mipmap.bg_socket_2);
            btnSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_but_off, 0, 0);
        }else {
            btnSwitch.setText("开");
            btnSwitch.setTag("1");
            imgDeviceFlag.setImageResource(R.mipmap.bg_socket);
            btnSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_but_on, 0, 0);
        }
    }

}
