/*
 * Screen for creating or editing a timed power schedule on a socket device. initData takes an
 * OutletTimerBean and the device key from the intent and switches to add mode when no timer is
 * passed; updateUi then copies the timer's on/off state, weekdays and times into the views. On
 * saving, addTimer joins the start time, end time and the hex weekday value, lets the timer bean
 * build the command body from them, and sends it through SFDDeviceManager. The outcome arrives
 * separately in onMessage, which receives device messages for the activity's lifetime; a success
 * reply returns resultCode and closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.OutletTimerBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

public class UpdatePowerTimeActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {
    @BindView(R.id.rb_close_device)
    RadioButton rbCloseDevice;
    @BindView(R.id.rb_open_device)
    RadioButton rbOpenDevice;
    @BindView(R.id.group_radio)
    RadioGroup groupRadio;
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
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    /**
     * Timer being edited; when no timer comes with the intent it stays null and the screen is in
     * add mode.
     */
    OutletTimerBean timerBean;
    HomeDeviceKeyBean keyBean;
    /**
     * Set in initData when no timer bean came with the intent; here it only picks the title text.
     */
    private boolean isAddTimer = false;
    private boolean isEditTimer = false;
    private int colorNormal = 0xffb0adac, colorFocus = 0xff00d5c3, dividerColor = 0xff6a6766;
    /**
     * Passed to setResult when a success reply arrives, so the calling screen can tell that the
     * timer was saved.
     */
    public static int resultCode = 17;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so that device replies reach onMessage
        // while this screen is open.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                timerBean = (OutletTimerBean) extras.getSerializable(Constants.DATA_BEAN);
                keyBean = (HomeDeviceKeyBean) extras.getSerializable(Constants.DEVICE_KEY);
            }
        }
        if (timerBean == null) {
            isAddTimer = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_power_timer;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(isAddTimer ? "新增定时" : "修改定时");
        setTitleRightText("完成");
        initTimerPicker();
        updateUi();
    }

    private void updateUi() {
        if (timerBean != null) {
            boolean open = timerBean.isOpen();
            rbCloseDevice.setChecked(!open);
            rbOpenDevice.setChecked(open);
            // Each day checkbox is read from a bit position of the timer's week value through
            // BinaryUtils. cbWeek7 takes position 7 and cbWeek1 to cbWeek6 take positions 6 down
            // to 1, the same order in which getWeekStr writes them after its on/off digit.
            cbWeek7.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 7));
            cbWeek1.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 6));
            cbWeek2.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 5));
            cbWeek3.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 4));
            cbWeek4.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 3));
            cbWeek5.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 2));
            cbWeek6.setChecked(BinaryUtils.isBinaryBitExist(timerBean.getWeek(), 1));
            // The stored times are shown as they are; getStartTime and getEndTime strip the colon
            // again when the timer is sent.
            tvStartTime.setText(timerBean.getOpenTime());
            tvEndTime.setText(timerBean.getCloseTime());
        }
    }

    private void initTimerPicker() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Bound by the generated view binding: the two time rows open pickers and the title's right
     * text sends the timer.
     */
    @OnClick({R.id.title_rightTv, R.id.rl_start_time, R.id.rl_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                showStartTimerPicker();
                break;
            case R.id.rl_end_time:
                showEndTimerPicker();
                break;
            case R.id.title_rightTv:
                addTimer();
                break;
        }
    }

    /**
     * BaseActivity's click handling runs first; a click on the title's right text then goes on to
     * saveTimer.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_rightTv:
                saveTimer();
                break;
        }
    }

    private void saveTimer() {
        addTimer();
    }

    /**
     * Shows the loading indicator and sends the command to the device by its MAC. onSuccess leaves
     * the indicator up, because the device's answer comes later through onMessage, which hides it.
     * onFail shows the failure object's text and hides the indicator at once.
     */
    private void sendCommand(String msgType, String msgBody) {
        showLoading();
        SFDDeviceManager.sendCommand(keyBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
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


    /**
     * Example: start 08:30, end 22:00 and week value "41" give "0830" + "2200" + "41" =
     * "0830220041". This string goes to timerBean.updateTimer, and its result is the body sent as
     * MsgType.DEVICE_OUTLET_POWER.
     */
    private void addTimer() {
        String startTime = getStartTime();
        String endTime = getEndTime();
        String week = getWeekStr();
        sendCommand(MsgType.DEVICE_OUTLET_POWER, timerBean.updateTimer(startTime + endTime + week));
    }

    /**
     * Drops the colon, so "08:30" becomes "0830". The text is either the value from the timer bean
     * or the picker's zero-padded hour and minute.
     */
    public String getStartTime() {
        return tvStartTime.getText().toString().replace(":", "");
    }

    public String getEndTime() {
        return tvEndTime.getText().toString().replace(":", "");
    }

    /**
     * 周日到周六
     */
    public String getWeekStr() {
        // Builds the timer's switch bit (0x80, kept as it was) and seven binary digits from Sunday
        // to Saturday, then turns them into two hex digits. Sunday and Saturday on a timer that is
        // off give "01000001", which is 65, which is "41". Saturday alone gives 1, which is "1"
        // and is padded to "01". All days on a timer that is on give 255, which is "ff", so the
        // result is always two characters.
        StringBuilder weekStr = new StringBuilder(timerBean.isOpen() ? "1" : "0");
        weekStr.append(cbWeek7.isChecked() ? "1" : "0");
        weekStr.append(cbWeek1.isChecked() ? "1" : "0");
        weekStr.append(cbWeek2.isChecked() ? "1" : "0");
        weekStr.append(cbWeek3.isChecked() ? "1" : "0");
        weekStr.append(cbWeek4.isChecked() ? "1" : "0");
        weekStr.append(cbWeek5.isChecked() ? "1" : "0");
        weekStr.append(cbWeek6.isChecked() ? "1" : "0");
        String weekBits = weekStr.toString();
        // Parsing in base 2 can't overflow: the string always holds exactly eight digits, so the
        // value lies between 0 and 255.
        int weekValue = Integer.parseInt(weekBits, 2);
        String weekHex = Integer.toHexString(weekValue);
        if (weekHex.length() < 2) {
            weekHex = "0" + weekHex;
        }
        return weekHex;
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Only "9D" replies from this socket whose byte 2 equals 9 are handled. A zero in byte 5
        // counts as success and closes the screen; any other value keeps the screen open so the
        // user can retry.
        if (mac.equals(keyBean.getMac()) && MsgType.DEVICE_OUTLET_BACK.equals(msgType)) {
            // A reply whose byte 2 is not 9 is ignored and leaves the loading indicator up.
            if (msgBody[2] == 9) {
                if (msgBody[5] == 0) {
                    ToastUtils.showToast("设置成功");
                    finishActivity();
                }else{
                    ToastUtils.showToast("设置失败");
                }
                // Hidden for both outcomes; on success, finish has already been requested, so this
                // runs just before the screen goes away.
                hideLoading();
            }
        }
    }

    /**
     * setResult comes before finish so that the result code reaches the calling screen.
     */
    private void finishActivity() {
        setResult(resultCode);
        finish();
    }

    private void showStartTimerPicker() {
        // Opens a time picker at the bottom of the screen. When a timer is being edited, it starts
        // at that timer's start hour and minute; in add mode it keeps the picker's default.
        cn.qqtheme.framework.picker.TimePicker timePicker = new cn.qqtheme.framework.picker.TimePicker(this, 3);
        timePicker.setGravity(Gravity.BOTTOM); // 底部
        timePicker.setTextSize(26);
        if (timerBean != null) {
            timePicker.setSelectedItem(timerBean.getStartHour(), timerBean.getStartMin());
        }
        timePicker.setOnTimePickListener(new cn.qqtheme.framework.picker.TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Single digits are padded so that 8 and 5 become "08:05", which keeps
                // getStartTime at four characters.
                if (hour.length() < 2)
                    hour = "0" + hour;

                if (minute.length() < 2)
                    minute = "0" + minute;
                tvStartTime.setText(hour + ":" + minute);
            }
        });
        timePicker.show();
    }

    private void showEndTimerPicker() {
        // Works like showStartTimerPicker, but it is preset from the timer's end hour and minute
        // and writes to tvEndTime.
        cn.qqtheme.framework.picker.TimePicker timePicker = new cn.qqtheme.framework.picker.TimePicker(this, 3);
        timePicker.setGravity(Gravity.BOTTOM); // 底部
        timePicker.setTextSize(26);
        if (timerBean != null) {
            timePicker.setSelectedItem(timerBean.getEndHour(), timerBean.getEndMin());
        }
        timePicker.setOnTimePickListener(new cn.qqtheme.framework.picker.TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                if (hour.length() < 2)
                    hour = "0" + hour;

                if (minute.length() < 2)
                    minute = "0" + minute;
                tvEndTime.setText(hour + ":" + minute);
            }
        });
        timePicker.show();
    }

}
