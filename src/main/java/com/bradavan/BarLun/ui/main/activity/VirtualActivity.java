/*
 * Menu screen titled for a virtual experience, where each of four tappable layouts opens its
 * matching Con_ activity. This screen is not finished, so pressing back returns here.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class VirtualActivity extends BaseActivity {

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true,0);
        setTitleName("虚拟体验");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_virtual;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    /**
     * Each id here is matched to a case below; an id added without a case would be bound but do
     * nothing.
     */
    @OnClick({R.id.switch_layout, R.id.curton_layout, R.id.socket_layout, R.id.bg_music_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_layout:
                startActivity(Con_switchActivity.class);
                break;
            case R.id.curton_layout:
                startActivity(Con_curtonActivity.class);
                break;
            case R.id.socket_layout:
                startActivity(Con_socketActivity.class);
                break;
            case R.id.bg_music_layout:
                startActivity(Con_bgmusicActivity.class);
                break;
        }
    }
}
