/*
 * Shows the phone-binding layout with a toolbar titled from verify_login and a back button; menu
 * clicks are left unhandled.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class NotBindPhoneActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_bind_phone;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName(getString(R.string.verify_login));
        setTitleBack(true, 0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
