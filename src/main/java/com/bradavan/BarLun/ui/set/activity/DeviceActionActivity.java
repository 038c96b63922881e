/*
 * Lets the user choose an on or off action and an optional delay of 0 to 60 seconds for a device
 * key passed in the intent. The choice is then handed back in one of three ways depending on
 * sceneType. For scene types 6 and 7 a SceneKeyBean is built and posted on the EventBus; for 8 the
 * values are returned through setResult; otherwise the incoming DeviceKeyBean is updated and
 * posted. Two checkboxes act as a mutually exclusive pair tracked in state, and confirming closes
 * this screen together with SelectDeviceActivity and InfrareDeviceDetailActivity.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.bean.SceneKeyBean;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.DensityUtil;
import com.bradavan.commondlibs.utils.StringComUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceActionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.begin_check)
    CheckBox beginCheck;
    @BindView(R.id.colse_check)
    CheckBox colseCheck;
    @BindView(R.id.time_tv)
    TextView timeTv;

    /**
     * The key being configured, read from the "keybean" extra. When that extra is absent it is
     * null and neither box is pre-checked.
     */
    private DeviceKeyBean keyBean;
    /**
     * -1 means no action is chosen and blocks confirming; 0 or 1 becomes the outgoing switch
     * value.
     */
    private int state = -1;//0 关闭 1开启
    /**
     * Selects the output path on confirm; it is -1 when the extra is missing, which falls into the
     * default path.
     */
    private int sceneType;
    /**
     * Kept so the sceneType 8 path can add extras to the same intent and return it through
     * setResult, along with the extras it arrived with.
     */
    Intent intent;

    @Override
    protected void initView() {
        intent = getIntent();
        keyBean = (DeviceKeyBean) intent.getSerializableExtra("keybean");
        sceneType = intent.getIntExtra("sceneType", -1);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("设备动作");
        setTitleRightText("确定");
        // Listeners are attached before the preset below, so pre-checking a box also runs
        // onCheckedChanged; the explicit state assignments set the same value.
        beginCheck.setOnCheckedChangeListener(this);
        colseCheck.setOnCheckedChangeListener(this);
        if (keyBean != null) {
            // switchX "1" pre-checks the open box and "0" the close box; any other value leaves
            // both unchecked and state at -1.
            if (StringComUtils.equalsIgnoreCase("1", keyBean.getSwitchX())) {
                beginCheck.setChecked(true);
                state = 1;
            } else if (StringComUtils.equalsIgnoreCase("0", keyBean.getSwitchX())) {
                colseCheck.setChecked(true);
                state = 0;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_action;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.time_layout)
    public void onViewClicked() {
        showTimePicker();
    }

    /**
     * Shows one non-wrapping wheel of the strings from getTimeData, starting on "0". The picked
     * string is written to timeTv, where the confirm handler reads it as the delay.
     */
    private void showTimePicker() {
        List<String> times = getTimeData();
        OptionPicker picker = new OptionPicker(this, times);
        picker.setCanceledOnTouchOutside(false);
        picker.setCycleDisable(true);
        picker.setTextSize(22);
        // Selection matches by string, so "0" picks the first entry.
        picker.setSelectedItem("0");
        picker.setTextColor(0xFF4A4A4A, 0xFF9B9B9B);
        picker.setDividerColor(0xFFDFDFDF);
        picker.setDividerConfig(
                new WheelView.DividerConfig().setRatio(0f).setColor(0xD9D9D9).
                        setAlpha(100).setThick(DensityUtil.dip2px(1)));
        picker.setLineSpaceMultiplier(2);
        //设置选项单位
        picker.setLabel("秒");

        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                timeTv.setText(item);
            }
        });
        picker.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the only checked box lands here and resets state to -1.
        if (!beginCheck.isChecked() && !colseCheck.isChecked()) {
            state = -1;
        } else {
            // Checking one box sets state and unchecks the other. Trace: with close checked,
            // tapping open sets state 1 and unchecks close. That re-enters with close and
            // isChecked false; open is still checked, so the switch runs, the close case ignores a
            // false value, and state stays 1.
            switch (buttonView.getId()) {
                case R.id.begin_check:
                    if (isChecked) {
                        state = 1;
                        if (colseCheck.isChecked()) {
                            colseCheck.setChecked(false);
                        }
                    }
                    break;
                case R.id.colse_check:
                    if (isChecked) {
                        state = 0;
                        if (beginCheck.isChecked()) {
                            beginCheck.setChecked(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                if (state == -1) {
                    showShortToast("请选择设备动作");
                } else {
                    // A blank delay becomes "0" on scene paths 6 and 7, while path 8 passes the
                    // raw text, which may be empty.
                    String time = timeTv.getText().toString().trim();
                    if (sceneType == 6 || sceneType == 7) {
                        SceneKeyBean sceneKeyBean = new SceneKeyBean();
                        sceneKeyBean.setAlias(keyBean.getKey_name());//按键名字
                        if (StringComUtils.isSpace(time)) {
                            sceneKeyBean.setDelay_time("0");//延时时间
                        } else {
                            sceneKeyBean.setDelay_time(time);//延时时间
                        }
                        sceneKeyBean.setDevice_sub_id(keyBean.getId());//子按键id
                        sceneKeyBean.setDevice_table(keyBean.getDevice_table());//设备表
                        sceneKeyBean.setSet_switch(String.valueOf(state));//设备动作
                        sceneKeyBean.setKey_value(keyBean.getKey_value());//按键编码
                        sceneKeyBean.setMac(keyBean.getMac());//设备mac地址
                        sceneKeyBean.setDevice_type(keyBean.getDevice_type());//子按键所属设备类型
                        EventBus.getDefault().post(sceneKeyBean);
                    } else if (sceneType == 8) {
                        // switch is stored as an int (0 or 1) and time as the raw string, and both
                        // are returned with result code 201.
                        intent.putExtra("switch", state);
                        intent.putExtra("time", time);
                        setResult(201, intent);
                    } else {
                        // The default path reuses keyBean itself, storing the action as "0" or "1"
                        // along with sceneType, then posts it.
                        keyBean.setSwitchX(String.valueOf(state));
                        keyBean.setScenetype(sceneType);
                        EventBus.getDefault().post(keyBean);
                    }
                    // The device selection and detail screens are closed as well, so confirming
                    // returns past them.
                    finish();
                    ActivityManagerUtil.getInstance().finishActivity(SelectDeviceActivity.class);
                    ActivityManagerUtil.getInstance().finishActivity(InfrareDeviceDetailActivity.class);
                }

                break;
        }
    }

    /**
     * Returns the 61 delay options "0" through "60", both ends included.
     */
    public List<String> getTimeData() {
        List<String> times = new ArrayList<>();
        for (int i = 0; i <= 60; i++) {
            times.add(String.valueOf(i));
        }
        return times;
    }
}
