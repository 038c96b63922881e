/*
 * Shows a switch screen where a checkbox swaps the light image between on and off pictures.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

/**
 * 开关
 */
public class Con_switchActivity extends BaseActivity {

    @BindView(R.id.light_image)
    ImageView lightImage;
    @BindView(R.id.switch_btn)
    CheckBox switchBtn;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("开关");
        // The image changes only when the checked state changes, so the starting picture comes
        // from the layout, not from the checkbox's initial state.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                lightImage.setImageResource(isChecked?R.mipmap.light_img_on:R.mipmap.light_img_off);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
