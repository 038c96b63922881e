/*
 * Shows a TV remote screen with a back button, a title and a right title text for code pairing;
 * the class adds no click handling or data loading, and menu clicks are not consumed.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class TVControlActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tvcontrol;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("电视遥控");
        setTitleRightText("进入对码");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
