/*
 * Shows a set-top box settings screen with only a back button and a title; menu clicks are not
 * consumed.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class SettopBoxConrolActivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleName("机顶盒设置");
        setTitleBack(true, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settop_box_conrol;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
