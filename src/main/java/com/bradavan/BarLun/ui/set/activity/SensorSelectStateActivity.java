/*
 * Lets the user pick an on or off action for a device key and hands the choice back through
 * EventBus. initView reads the DeviceKeyBean passed under "keybean", pre-checks the matching box
 * from its switchX value and only then attaches the check listener. onCheckedChanged keeps the two
 * boxes exclusive and tracks the pick in state, and the toolbar's right text confirms it. A
 * separate wheel picker lets the user choose 0 to 60 seconds for the time label.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.DensityUtil;
import com.bradavan.commondlibs.utils.StringComUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SensorSelectStateActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.begin_check)
    CheckBox beginCheck;
    @BindView(R.id.colse_check)
    CheckBox colseCheck;
    @BindView(R.id.time_tv)
    TextView timeTv;
    private DeviceKeyBean keyBean;
    /**
     * Selected action: 1 for the begin box, 0 for the close box, -1 when neither is checked; the
     * confirm step writes it into switchX as "1" or "0".
     */
    private int state = -1;

    @Override
    protected void initView() {
        keyBean = (DeviceKeyBean) getIntent().getSerializableExtra("keybean");

        initToolbar();
        setTitleBack(true, 0);
        setTitleName("设备动作");
        setTitleRightText("确定");

        if (keyBean != null) {
            // A missing bean, or any switchX other than "1" or "0", leaves both boxes clear and
            // state at -1.
            if (StringComUtils.equalsIgnoreCase("1", keyBean.getSwitchX())) {
                beginCheck.setChecked(true);
                state = 1;
            } else if (StringComUtils.equalsIgnoreCase("0", keyBean.getSwitchX())) {
                colseCheck.setChecked(true);
                state = 0;
            }
        }

        // Listeners are attached only after the pre-check, so restoring the bean's value does not
        // run onCheckedChanged; state is set by hand above instead.
        beginCheck.setOnCheckedChangeListener(this);
        colseCheck.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sensor_select_state;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick(R.id.time_tv)
    public void onViewClicked() {
        showTimePicker();
    }

    private void showTimePicker() {
        List<String> times = getTimeData();

        OptionPicker picker = new OptionPicker(this, times);

        picker.setCanceledOnTouchOutside(false);
        picker.setCycleDisable(true);//取消循环滑动
        picker.setTextSize(22);
        // Starts the wheel on the "0" entry, the first of the 61 values from getTimeData.
        picker.setSelectedItem("0");
        picker.setTextColor(0xff4a4a4a, 0xff9b9b9b);

        picker.setDividerColor(0xffdfdfdf);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0f);//线比率
        config.setColor(0xd9d9d9);
        config.setAlpha(100);
        config.setThick(DensityUtil.dip2px(1));
        picker.setDividerConfig(config);

        picker.setLineSpaceMultiplier(2);
        picker.setLabel("秒");
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picked seconds are written only to timeTv's text.
                timeTv.setText(item);
            }
        });

        picker.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Covers unchecking the only checked box: with both boxes clear there is no action, so
        // state goes back to -1.
        if (!beginCheck.isChecked() && !colseCheck.isChecked()) {
            state = -1;
        } else {
            switch (buttonView.getId()) {
                case R.id.begin_check:
                    if (isChecked) {
                        state = 1;
                        if (colseCheck.isChecked()) {
                            // Unchecking the other box calls this method again with isChecked
                            // false; begin is still checked, so the first branch is skipped and
                            // the close case does nothing, leaving state at 1.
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
                    // switchX is overwritten with the chosen state before the bean is posted, so
                    // subscribers see the new action.
                    keyBean.setSwitchX(String.valueOf(state));
                    EventBus.getDefault().post(keyBean);
                    finish();
                    // Also finishes any open SensorSeclectDeviceActivity through
                    // ActivityManagerUtil, together with this screen.
                    ActivityManagerUtil.getInstance().finishActivity(SensorSeclectDeviceActivity.class);
                }
                break;
        }
    }

    /**
     * Builds the picker's options as the strings "0" through "60", 61 entries in ascending order.
     */
    public List<String> getTimeData() {
        List<String> times = new ArrayList<>();
        for (int i = 0; i <= 60; i++) {
            times.add(String.valueOf(i));
        }
        return times;
    }
}
