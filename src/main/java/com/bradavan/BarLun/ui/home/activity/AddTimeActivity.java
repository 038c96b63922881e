/*
 * Shows the add-timer screen, using the activity_add_time layout and a toolbar with a title, a
 * right-hand text action and a back button. Menu item clicks are reported as not handled.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class AddTimeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_time;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("新增定时");
        setTitleRightText("完成");
        setTitleBack(true, 0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
