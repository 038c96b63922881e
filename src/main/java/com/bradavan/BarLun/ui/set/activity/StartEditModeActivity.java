package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

/**
 * Shown while edit mode is off. It stays open under the edit mode screens and is closed by
 * ChangeEditModeSureActivity once edit mode is turned off again.
 */
public class StartEditModeActivity extends BaseActivity {

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("编辑模式");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_edit_mode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Asks for the account and password before edit mode is turned on.
     */
    @OnClick(R.id.start_edit)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        startActivity(ChangeEditModeSureActivity.class, bundle);
    }
}
