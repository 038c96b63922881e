/*
 * Sets up a custom remote-control screen, with a back button, the title 自定义遥控 and its layout, and
 * sends no device commands itself.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

/**
 * <p>
 * 自定义遥控界面
 * </p>
 *
 */

public class CustomConrolAvtivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true,0);
        setTitleName("自定义遥控");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_conrol_avtivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
