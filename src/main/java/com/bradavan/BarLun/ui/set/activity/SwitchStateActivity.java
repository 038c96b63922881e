/*
 * Same on or close choice screen as the sensor flow, but for a switch. The DeviceKeyBean comes in
 * under "bean" and both boxes start unchecked, so state begins at -1 whatever the bean holds.
 * onCheckedChanged keeps the boxes exclusive. The toolbar's right text writes the choice into
 * switchX, posts the bean on EventBus, and finishes this screen and SelectSwitchActivity.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;

import org.greenrobot.eventbus.EventBus;

public class SwitchStateActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.begin_check)
    CheckBox beginCheck;
    @BindView(R.id.colse_check)
    CheckBox colseCheck;
    DeviceKeyBean bean;
    /**
     * 1 when begin is checked, 0 when close is checked, -1 when neither is.
     */
    private int state = -1;

    @Override
    protected void initView() {
        bean=(DeviceKeyBean)getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true,0);
        setTitleName("设备动作");
        setTitleRightText("确定");
        beginCheck.setOnCheckedChangeListener(this);
        colseCheck.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_state;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Reached when the user unchecks the only checked box, which leaves no action selected.
        if (!beginCheck.isChecked() && !colseCheck.isChecked()){
            state = -1;
        }else {
            switch (buttonView.getId()){
                case R.id.begin_check:
                    if (isChecked){
                        state = 1;
                        if (colseCheck.isChecked()){
                            // This setChecked(false) re-enters the method with isChecked false;
                            // the close case then changes nothing, so state stays 1.
                            colseCheck.setChecked(false);
                        }
                    }

                    break;

                case R.id.colse_check:
                    if (isChecked){
                        state = 0;
                        if (beginCheck.isChecked()){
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
        switch (v.getId()){
            case R.id.title_rightTv:
                // Confirming with nothing chosen only shows a toast and keeps the screen open.
                if (state==-1){
                    showShortToast("请选择设备动作");
                }else {
                    bean.setSwitchX(String.valueOf(state));
                    EventBus.getDefault().post(bean);
                    finish();
                    ActivityManagerUtil.getInstance().finishActivity(SelectSwitchActivity.class);
                }
                break;
        }
    }
}
