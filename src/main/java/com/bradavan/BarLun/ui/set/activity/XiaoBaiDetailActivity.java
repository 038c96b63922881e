/*
 * Shows a detail screen from activity_xiao_bai_detail with a back button, titled with the "name"
 * string extra of the launching Intent; menu clicks are left unhandled.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class XiaoBaiDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiao_bai_detail;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(intent.getStringExtra("name"));
    }
}
