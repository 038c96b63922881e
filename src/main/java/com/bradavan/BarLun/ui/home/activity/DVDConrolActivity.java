/*
 * Sets up the DVD remote-control screen, with a toolbar, a back button, the title DVD仪遥控 and its
 * layout, and sends no device commands itself.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

/**
 * <p>
 *     dvd控制界面
 * </p>
 *
 */

public class DVDConrolActivity extends BaseActivity {

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true,0);
        setTitleName("DVD仪遥控");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dvdconrol;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
