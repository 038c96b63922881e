/*
 * Screen with a single button that leads to phone binding; pressing it opens BindPhoneActivity and
 * finishes this screen, so Back does not return here.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;

import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class BindPhotoPointActivity extends BaseActivity{

    @Override
    protected void initView() {
        super.initView();
        initToolbar();
        setTitleBack(true,0);
        setTitleName("修改密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_photo_point;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick(R.id.bing_btn)
    public void onViewClicked() {
        startActivity(BindPhoneActivity.class);
        finish();
    }
}
