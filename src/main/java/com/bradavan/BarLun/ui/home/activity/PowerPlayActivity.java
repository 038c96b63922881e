/*
 * Shows the amplifier remote screen: it sets the toolbar title and back button over
 * activity_power_play, with no menu handling and no device messages.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

/**
 * 功放
 */

public class PowerPlayActivity extends BaseActivity {


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_play;
    }



    @Override
    protected void initView() {

        initToolbar();
        setTitleName("功放遥控");
        setTitleBack(true,0);

    }

}
