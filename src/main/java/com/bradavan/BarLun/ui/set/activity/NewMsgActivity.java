/*
 * Notification-settings screen that only sets up the toolbar, back button and title over its
 * layout; its menu handler consumes no item.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class NewMsgActivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("新消息通知");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_msg;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
