package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.just.library.AgentWeb;

/**
 * des:帮助说明
 */
public class HelpActivity extends BaseActivity {

    /**
     * The help screen sets up its toolbar title and back button.
     */
    AgentWeb mAgentWeb;
    private String loadUrl;


    @Override
    protected void initView() {
        loadUrl = getString(R.string.config_help_url);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("帮助说明");
    }



    public void loadUrl(String url) {
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
