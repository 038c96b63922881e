/*
 * Shows the camera screen with a back-enabled toolbar and its title. Menu item clicks are reported
 * as not handled.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class CameraActivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("摄像机");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
