/*
 * Shows the help page: initView reads the URL from a string resource and loadUrl embeds an
 * AgentWeb view that fills the lineout container and shows the default loading indicator.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.just.library.AgentWeb;

/**
 * des:帮助说明
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.lineout)
    LinearLayout layout;
    AgentWeb mAgentWeb;
    private String loadUrl;


    @Override
    protected void initView() {
        loadUrl = getString(R.string.config_help_url);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("帮助说明");
        loadUrl(loadUrl);
    }



    /**
     * Builds a new AgentWeb inside the bound layout on each call and starts loading the given URL
     * in it.
     */
    public void loadUrl(String url) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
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
