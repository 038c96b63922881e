/*
 * Shows a background-music screen that sets its layout and a back-enabled toolbar titled 背景音乐;
 * menu clicks are left unhandled by returning false.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class Con_bgmusicActivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("背景音乐");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_con_bgmusic;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
