/*
 * Lets the user create, change or delete one device key timer, sending each change to the device
 * as a DEVICE_TIMER_SET hex command. initData reads the timer and key from the intent, and a
 * missing timer puts the screen in add mode. initView then fills the hour and minute wheels and,
 * for an existing timer, copies its state into the controls. Saving a new timer sends one add
 * message. Saving an existing one first sends a remove and, when the device answers with result 2,
 * sends the add built from the controls. Replies arrive in onMessage, whose result byte decides
 * whether the screen finishes with resultCode.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.TimerBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.ArrayList;
import java.util.List;

public class UpdateTimeActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {
    /**
     * Passed to setResult by finishActivity after the device confirms a set or a delete.
     */
    public static int resultCode = 0x11;
    @BindView(R.id.rb_close_device)
    RadioButton rbCloseDevice;
    @BindView(R.id.rb_open_device)
    RadioButton rbOpenDevice;
    @BindView(R.id.group_radio)
    RadioGroup groupRadio;
    @BindView(R.id.wheel_view_hour)
    WheelView wheelViewHour;
    @BindView(R.id.wheel_view_min)
    WheelView wheelViewMin;
    @BindView(R.id.cb_week_1)
    CheckBox cbWeek1;
    @BindView(R.id.cb_week_2)
    CheckBox cbWeek2;
    @BindView(R.id.cb_week_3)
    CheckBox cbWeek3;
    @BindView(R.id.cb_week_4)
    CheckBox cbWeek4;
    @BindView(R.id.cb_week_5)
    CheckBox cbWeek5;
    @BindView(R.id.cb_week_6)
    CheckBox cbWeek6;
    @BindView(R.id.cb_week_7)
    CheckBox cbWeek7;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    private int colorNormal = 0xFFB0ADAC;
    private int colorFocus = 0xFF19A0EF;
    private int dividerColor = 0xFFB1BAB9;
    /**
     * Timer being edited, or null in add mode; its bytes are the base of the remove message.
     */
    TimerBean timerBean;
    /**
     * Key the timer acts on: its MAC starts every add message, and its key value picks the key
     * slots and the open state shown for an existing timer.
     */
    HomeDeviceKeyBean keyBean;
    /**
     * True when no timer came in the intent; chooses the title and hides the delete button.
     */
    private boolean isAddTimer = false;
    /**
     * Set only while a save of an existing timer waits for its remove to be confirmed, so that
     * onMessage treats the next result 2 as the signal to send the add rather than as a finished
     * delete.
     */
    private boolean isEditTimer = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration makes onMessage receive the device replies that drive this screen,
        // until onDestroy removes it.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }


    @Override
    protected void initData() {
        // No extras or no DATA_BEAN leaves timerBean null and selects add mode; keyBean must still
        // be supplied, because updateUi and addTimer read it without a null check.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                timerBean = (TimerBean) bundle.getSerializable(Constants.DATA_BEAN);
                keyBean = (HomeDeviceKeyBean) bundle.getSerializable(Constants.DEVICE_KEY);
            }
        }
        if (timerBean == null) {
            isAddTimer = true;
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_time;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(isAddTimer ? "新增定时" : "修改定时");
        setTitleRightText("完成");
        initTimerPicker();
        // Runs after initTimerPicker, since updateUi selects indexes in the item lists the wheels
        // have just received.
        updateUi();
    }

    private void updateUi() {
        btnDelete.setVisibility(isAddTimer ? View.GONE : View.VISIBLE);
        if (timerBean != null) {
            // The open/close radio state comes from the timer as interpreted for this key's value,
            // so keyBean must be set whenever a timer is.
            boolean isOpen = timerBean.isTimerOpen(keyBean.getKey_value());
            rbCloseDevice.setChecked(!isOpen);
            rbOpenDevice.setChecked(isOpen);
            // Wheel items run from 00 upward in steps of one, so an hour or minute value is also
            // its index; for example, minute 5 selects index 5, shown as "05".
            wheelViewMin.setSelectedIndex(timerBean.getMin());
            wheelViewHour.setSelectedIndex(timerBean.getHour());
            // Week boxes read positions 7 down to 1 of the week value in the order cbWeek7,
            // cbWeek1 to cbWeek6, which is also the order getWeekStr writes them in, from its
            // highest digit down.
            cbWeek7.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 7));
            cbWeek1.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 6));
            cbWeek2.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 5));
            cbWeek3.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 4));
            cbWeek4.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 3));
            cbWeek5.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 2));
            cbWeek6.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 1));
        }
    }


    private void initTimerPicker() {
        initHourWheel();
        initMinWheel();
    }

    private void initHourWheel() {
        wheelViewHour.setItems(getHourData());
        wheelViewHour.setCycleDisable(true);
        wheelViewHour.setTextColor(colorNormal, colorFocus); //未选中项文字颜色、选中项文字颜色。
        wheelViewHour.setTextSize(24);
        wheelViewHour.setUseWeight(true); //让每个item有一样的宽度。
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(dividerColor);
        dividerConfig.setVisible(true);//是否显示线
        dividerConfig.setRatio(0f);// 线比文字宽度, 为0时线宽等于textwidth, 为1时线宽等于parent宽度, 负数时线宽等于textwidth+该值（像素值）。
        wheelViewHour.setDividerConfig(dividerConfig);
        wheelViewHour.setGravity(Gravity.CENTER);
        wheelViewHour.setPadding(60, 0, 60, 0);
    }

    private void initMinWheel() {
        wheelViewMin.setItems(getMinData());
        wheelViewMin.setCycleDisable(true);
        wheelViewMin.setTextColor(colorNormal, colorFocus); //未选中项文字颜色、选中项文字颜色。
        wheelViewMin.setTextSize(24);
        wheelViewMin.setUseWeight(true); //让每个item有一样的宽度。
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(dividerColor);
        dividerConfig.setVisible(true);//是否显示线
        dividerConfig.setRatio(0f);// 线比文字宽度, 为0时线宽等于textwidth, 为1时线宽等于parent宽度, 负数时线宽等于textwidth+该值（像素值）。
        wheelViewMin.setDividerConfig(dividerConfig);
        wheelViewMin.setGravity(Gravity.CENTER);
        wheelViewMin.setPadding(60, 0, 60, 0);
        // Only the minute wheel sets an offset; the hour wheel keeps its default.
        wheelViewMin.setOffset(2);
    }

    /**
     * Returns 24 labels, "00" to "23"; single digits get a leading zero so each label has two
     * characters, and the list index equals the hour.
     */
    private List<String> getHourData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("0" + i);
        }
        for (int i = 10; i < 24; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * Returns 60 labels, "00" to "59", padded the same way, so the index equals the minute that
     * getTime encodes.
     */
    private List<String> getMinData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("0" + i);
        }
        for (int i = 10; i < 60; i++) {
            list.add(Integer.toString(i));
        }
        return list;
    }

    /**
     * Returning false leaves menu item clicks unhandled by this screen.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    /**
     * Bound to both the delete button and the title's right text, but only the delete button has a
     * case here; saving is handled in onClick.
     */
    @OnClick({R.id.btn_delete, R.id.title_rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                deleteTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Calls the base handler first, then saves when the clicked view is the title's right text
     * labelled 完成.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                saveTimer();
                break;
            default:
                break;
        }
    }

    /**
     * An existing timer is saved in two steps, remove then add, and the flag makes onMessage send
     * the add once the device confirms the removal; a new timer goes straight to addTimer.
     */
    private void saveTimer() {
        if (timerBean != null) {
            isEditTimer = true;
            removeTimer();
        } else {
            addTimer();
        }
    }

    /**
     * Removes the timer only on confirm; isEditTimer stays false, so a result 2 reply finishes the
     * screen as a delete. Reachable only when a timer exists, because the button is hidden in add
     * mode.
     */
    private void deleteTimer() {
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示").setContent("确认是否删除该定时？");
        hintDialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                removeTimer();
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        hintDialog.show();
    }

    private void removeTimer() {
        // Reuses the stored timer's bytes, with byte 8 set to 0x01, and sends them as hex; the
        // device's reply carries its result at the same index 8.
        byte[] bytes = timerBean.getBytes();
        bytes[8] = 0x01;
        String msgBody = BinaryUtils.bytesToHexString(bytes);
        sendCommand(MsgType.DEVICE_TIMER_SET, msgBody);
    }

    private void sendCommand(String msgType, String msgBody) {
        // Loading stays up until a 09 reply with result code 0 to 3 arrives, or the send fails,
        // which also ends an edit.
        showLoading();
        SFDDeviceManager.sendCommand(msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                // A send that fails before reaching the device shows the text of the callback
                // object as a toast.
                isEditTimer = false;
                ToastUtils.showToast(o.toString());
                hideLoading();
            }
        });
    }


    /**
     * Builds the hex message from the key's MAC, the fixed 0001, one week byte from getWeekStr,
     * hour and minute from getTime, then four key slots. Example: key "2" with open checked gives
     * the slots FEF0FEFE.
     */
    private void addTimer() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(keyBean.getMac());
        stringBuilder.append("0001");
        String week = getWeekStr();
        stringBuilder.append(week);
        String time = getTime();
        stringBuilder.append(time);
        String key = keyBean.getKey_value();
        String keyBody = "";
        // F0 marks the chosen slots when the open radio is checked and F1 otherwise; FE fills the
        // slots of keys the timer does not touch.
        String keyFlag = rbOpenDevice.isChecked() ? "F0" : "F1";
        if ("1".equals(key)) {
            keyBody = keyFlag + "FEFEFE";
        } else if ("2".equals(key)) {
            keyBody = "FE" + keyFlag + "FEFE";
        } else if ("3".equals(key)) {
            keyBody = "FEFE" + keyFlag + "FE";
        } else if ("4".equals(key)) {
            keyBody = "FEFEFE" + keyFlag;
        } else if ("1,2".equals(key)) {
            keyBody = keyFlag + keyFlag + "FEFE";
        } else if ("3,4".equals(key)) {
            keyBody = "FEFE" + keyFlag + keyFlag;
        } else if ("0".equals(key)) {
            keyBody = keyFlag + keyFlag + keyFlag + keyFlag;
        }
        stringBuilder.append(keyBody);
        sendCommand(MsgType.DEVICE_TIMER_SET, stringBuilder.toString());
    }

    /**
     * Packs the seven week boxes into one byte, with cbWeek7 as the highest of seven binary digits
     * followed by cbWeek1 to cbWeek6, and returns it as two hex digits. Example: only cbWeek7 and
     * cbWeek1 checked gives 1100000, which is 96 or "60"; only cbWeek6 gives 1, padded to "01".
     */
    public String getWeekStr() {
        StringBuilder sb = new StringBuilder();
        sb.append(cbWeek7.isChecked() ? "1" : "0");
        sb.append(cbWeek1.isChecked() ? "1" : "0");
        sb.append(cbWeek2.isChecked() ? "1" : "0");
        sb.append(cbWeek3.isChecked() ? "1" : "0");
        sb.append(cbWeek4.isChecked() ? "1" : "0");
        sb.append(cbWeek5.isChecked() ? "1" : "0");
        sb.append(cbWeek6.isChecked() ? "1" : "0");
        int value = Integer.parseInt(sb.toString(), 2);
        String weekHex = Integer.toHexString(value);
        if (weekHex.length() < 2) {
            weekHex = "0" + weekHex;
        }
        return weekHex;
    }

    /**
     * Because a wheel index equals its value, the selected indexes are the hour and minute
     * themselves, each converted by int2HexStr and joined hour first.
     */
    public String getTime() {
        int hour = wheelViewHour.getSelectedIndex();
        int min = wheelViewMin.getSelectedIndex();
        String hourStr = BinaryUtils.int2HexStr(hour);
        String minStr = BinaryUtils.int2HexStr(min);
        return hourStr + minStr;
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Every DEVICE_TIMER_SET reply is handled, whatever mac it came from; byte 8 of the body
        // carries the result code, and a value outside 0 to 3 is ignored, which leaves loading
        // shown.
        if (MsgType.DEVICE_TIMER_SET.equals(msgType)) {
            byte result = msgBody[8];
            switch (result) {
                // 失败, which also ends an edit
                case 0:
                    isEditTimer = false;
                    hideLoading();
                    ToastUtils.showToast("设置失败");
                    break;

                // 成功
                case 1:
                    hideLoading();
                    ToastUtils.showToast("设置成功");
                    finishActivity();
                    break;

                // Result 2 confirms a removal: during an edit it starts the add step with loading
                // still shown; otherwise it ends a delete.
                case 2:
                    if (isEditTimer) {
                        isEditTimer = false;
                        addTimer();
                    } else {
                        hideLoading();
                        ToastUtils.showToast("删除成功");
                        finishActivity();
                    }
                    break;

                // 已达到上限
                case 3:
                    hideLoading();
                    ToastUtils.showToast("已达到设置上限");
                    break;

            }
        }
    }

    /**
     * Reports resultCode to the caller before closing.
     */
    private void finishActivity() {
        setResult(resultCode);
        finish();
    }
}
