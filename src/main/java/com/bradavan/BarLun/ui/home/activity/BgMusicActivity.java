/*
 * Hosts two background-music fragments for one device and switches between them with two radio
 * buttons. The device bean comes from the launching intent and is passed to each fragment that is
 * created. The music fragment is shown first, and each newly checked button puts a fresh fragment
 * instance into fl_content.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.ui.home.fragment.BgMusicButtonFragment;
import com.bradavan.BarLun.ui.home.fragment.BgMusicFragment;
import com.bradavan.commondlibs.Constants;

public class BgMusicActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.btn_music)
    RadioButton btnMusic;
    @BindView(R.id.btn_view)
    RadioButton btnView;
    HomeDeviceKeyBean homeDeviceKeyBean;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        homeDeviceKeyBean = (HomeDeviceKeyBean) intent.getSerializableExtra(Constants.DATA_BEAN);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("背景音乐");

        btnMusic.setOnCheckedChangeListener(this);
        btnView.setOnCheckedChangeListener(this);

        switchFragment(BgMusicFragment.newInstance(homeDeviceKeyBean));

    }

    /**
     * replace removes whatever fragment fl_content currently holds. No back-stack entry is added,
     * so Back leaves the activity instead of returning to the previous fragment.
     */
    public void switchFragment(BaseSupportFragment targetFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, targetFragment).commit();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bg_music;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A button that becomes unchecked also calls this method with isChecked false. The
        // isChecked guards keep that call from creating a fragment, so each switch does exactly
        // one replace.
        switch (buttonView.getId()) {
            case R.id.btn_music:
                if (isChecked)
                    switchFragment(BgMusicFragment.newInstance(homeDeviceKeyBean));
                break;
            case R.id.btn_view:
                if (isChecked)
                    switchFragment(BgMusicButtonFragment.newInstance(homeDeviceKeyBean));
                break;
        }
    }
}
