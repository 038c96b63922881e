/*
 * Shows four scene tabs for one device, each backed by a SceneSwitchFragment built for that device
 * and tab title, and lets the title button send a fixed command to the device. initView reads the
 * device from the intent and builds the fragments and tab entities in the order of mTitles. It
 * gives both to CommonTabLayout, which swaps the fragments inside fl_change. MyPagerAdapter serves
 * the same fragment list and titles by position.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.TabEntity;
import com.bradavan.BarLun.ui.set.fragment.SceneSwitchFragment;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class SceneSwitchActivity extends BaseActivity {

    @BindView(R.id.tl_3)
    CommonTabLayout mTabLayout_3;
    @BindView(R.id.fl_change)
    FrameLayout flChange;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are read by the same index in initView, so all
     * three must keep the same length and order.
     */
    private String[] mTitles = {"外出", "回家", "影院", "休息"};
    private int[] mIconUnselectIds = {
            R.mipmap.icon_go_out_nor, R.mipmap.icon_go_home_nor,
            R.mipmap.icon_cinema_nor, R.mipmap.icon_rest_nor};
    private int[] mIconSelectIds = {
            R.mipmap.icon_go_out_sel, R.mipmap.icon_go_home_sel,
            R.mipmap.icon_cinema_sel, R.mipmap.icon_rest_sel};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private DeviceBean deviceBean;

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleName("情景开关");
        setTitleRightText("F4调试指令");
        setTitleBack(true, 0);

        // One fragment is made per title, in order, so fragment i belongs to tab i.
        for (String str : mTitles) {
            mFragments.add(SceneSwitchFragment.newInstance(deviceBean, str));
        }

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Passing the container id and fragment list makes the tab layout show the matching
        // fragment in fl_change when a tab is selected.
        mTabLayout_3.setTabData(mTabEntities, this, R.id.fl_change, mFragments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_switch;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                // Sends DEVICE_FLIP with payload "04" to the device named by its type and MAC.
                // Both callbacks are empty, so the user sees no result either way.
                SFDDeviceManager.sendCommand(deviceBean.getDevice_type(), deviceBean.getMac(), MsgType.DEVICE_FLIP,
                        "04", new DTIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int code) {
                            }

                            @Override
                            public void onFail(Object data, int code, String errMsg) {
                            }
                        });
                break;
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments, which stays empty until initView fills it.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
