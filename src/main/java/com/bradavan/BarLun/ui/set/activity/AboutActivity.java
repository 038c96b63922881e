/*
 * Shows a web page whose address comes from the config_about_url string resource, embedded in the
 * lineout layout through AgentWeb. initView sets up the toolbar and title, then loads the page
 * once; menu clicks are not handled.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.just.library.AgentWeb;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.lineout)
    LinearLayout layout;
    AgentWeb mAgentWeb;
    private String loadUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        loadUrl = getString(R.string.config_about_url);

        initToolbar();
        setTitleBack(true,0);
        setTitleName("关于我们");
        loadUrl(loadUrl);
    }

    /**
     * Builds a new AgentWeb that fills the layout, with a default progress indicator, and loads
     * url, keeping the instance in mAgentWeb.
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
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

}
