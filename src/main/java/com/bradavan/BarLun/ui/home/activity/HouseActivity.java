/*
 * Shows every room as a tab with its own LivingRoomFragment and opens on the room passed in.
 * initData reads the chosen room and the full room list from the intent. initView builds the title
 * and fragment lists in the same order, hands them to the pager adapter, links the tab strip and
 * selects the tab whose room id matches. The tab callbacks are empty, so paging is left to the
 * ViewPager and the tab layout.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.HomeRoomBean;
import com.bradavan.BarLun.model.result.HomeGetBindDeviceResult;
import com.bradavan.BarLun.ui.home.fragment.LivingRoomFragment;
import com.bradavan.commondlibs.Constants;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class HouseActivity extends BaseActivity implements OnTabSelectListener {


    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = null;
    List<HomeRoomBean> homeRoomBeans;
    HomeRoomBean defaultRoom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        //所有房间信息
        if (extras != null) {
            defaultRoom = (HomeRoomBean) extras.getSerializable(Constants.DATA_BEAN);
            HomeGetBindDeviceResult allRoom = (HomeGetBindDeviceResult) extras.getSerializable(Constants.HOME_ROOM_BEAN);
            homeRoomBeans = allRoom.getData();
        }
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("房间");
        // Titles and fragments are filled at the same index, so page i shows the title of room i.
        mTitles = new String[homeRoomBeans.size()];
        int defaultPosition = 0;
        for (int i = 0; i < mTitles.length; i++) {
            HomeRoomBean homeRoomBean = homeRoomBeans.get(i);
            mTitles[i] = homeRoomBean.getDefine_name();
            mFragments.add(LivingRoomFragment.newInstance(homeRoomBean));
            // If no room id matches, the first tab is selected; if several match, the last one
            // wins.
            if (homeRoomBean.getId().equals(defaultRoom.getId())) {
                defaultPosition = i;
            }

        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        tab.setViewPager(viewpager);
        tab.setCurrentTab(defaultPosition);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the fragments built in initView rather than creating new ones, so getItem returns the
     * same instance for a given position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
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
