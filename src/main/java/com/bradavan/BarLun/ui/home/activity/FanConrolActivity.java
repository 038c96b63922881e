/*
 * Shows a fan remote screen that only sets its layout, a back button and its title, and ignores
 * menu clicks.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class FanConrolActivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleName("风扇遥控");
        setTitleBack(true, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_conrol;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
