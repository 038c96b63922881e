/*
 * Welcome screen whose only action clears the first-launch flag and opens the login screen.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;
import android.view.View;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.SpUtils;
import com.bradavan.BarLun.base.BaseActivity;

import butterknife.OnClick;

/**
 * 首次启动的欢迎页：点击开始使用后不再显示，进入登录页。
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.btn_start)
    public void onViewClicked(View view) {
        // The flag is written before leaving, and finish then removes this screen, so Back from
        // login does not return here.
        SpUtils.setFirstTimeLaunch(this, false);
        startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
