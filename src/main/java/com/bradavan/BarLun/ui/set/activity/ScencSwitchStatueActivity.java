/*
 * Lets the user choose an on or off action for a device key in a scene, using two check boxes that
 * act as a single choice. initView reads the key and scene type from the intent and checks the box
 * that matches the key's current switch value. onCheckedChanged keeps state at 1 for the begin
 * box, 0 for the close box, or -1 for none. On confirm, scene type 8 returns the state through
 * setResult with code 201; any other type writes it into the key bean and posts the bean on
 * EventBus. This screen and the two device-selection screens then close.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.StringComUtils;

import org.greenrobot.eventbus.EventBus;

public class ScencSwitchStatueActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.begin_check)
    CheckBox beginCheck;
    @BindView(R.id.colse_check)
    CheckBox colseCheck;
    Intent intent;
    /**
     * -1 means nothing is chosen, and confirm then refuses with a toast.
     */
    private int state = -1;
    private DeviceKeyBean keyBean;
    private int sceneType;

    @Override
    protected void initView() {
        intent = getIntent();
        keyBean = (DeviceKeyBean) intent.getSerializableExtra("keybean");
        // If the extra is absent, the default -1 sends confirm down the EventBus branch, because
        // it is not 8.
        sceneType = intent.getIntExtra("sceneType", -1);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("设备动作");
        setTitleRightText("确定");
        beginCheck.setOnCheckedChangeListener(this);
        colseCheck.setOnCheckedChangeListener(this);
        if (keyBean != null) {
            // If keyBean is null or switchX is neither "1" nor "0", both boxes stay clear and
            // state stays -1.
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
        return R.layout.activity_scenc_switch_statue;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This check comes first because setChecked(false) below calls back into this listener.
        // For example, with begin checked the user checks close: state becomes 0, begin is
        // unchecked, and the nested call sees close still checked and does nothing. Only when the
        // user clears the sole checked box are both empty, so state returns to -1.
        if (!beginCheck.isChecked() && !colseCheck.isChecked()) {
            state = -1;
            return;
        }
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
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                if (state == -1) {
                    showShortToast("请选择设备动作");
                    return;
                }
                if (sceneType == 8) {
                    // The incoming intent is reused as the result, so "switch" goes back alongside
                    // the extras it arrived with.
                    intent.putExtra("switch", state);
                    setResult(201, intent);
                } else {
                    keyBean.setSwitchX(String.valueOf(state));
                    keyBean.setScenetype(sceneType);
                    EventBus.getDefault().post(keyBean);
                }
                finish();
                // Closing these two screens by class through ActivityManagerUtil skips the user
                // back past the selection steps that led here.
                ActivityManagerUtil.getInstance().finishActivity(SelectDeviceActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(InfrareDeviceDetailActivity.class);
                break;
        }
    }
}
