/*
 * Shows the keys of one double-control switch as tabs and lets the user send a flip command to the
 * device. initView reads a DeviceBean from the intent extra "bean", and setupViewPager turns its
 * device type into one to four per-key fragments. The adapter hands those fragments to the
 * ViewPager, and the TabLayout mirrors the pages. The right title action sends a DEVICE_FLIP
 * command through SFDDeviceManager, with the device's MAC and type taken from the same bean.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.ui.set.fragment.DoubleSwitchFragment1;
import com.bradavan.BarLun.ui.set.fragment.DoubleSwitchFragment2;
import com.bradavan.BarLun.ui.set.fragment.DoubleSwitchFragment3;
import com.bradavan.BarLun.ui.set.fragment.DoubleSwitchFragment4;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 双控开关
 */
public class DoubleControlSwitchActivity extends BaseActivity {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Only read once, to choose the pager's starting item; nothing in the shown code changes it
     * from 0.
     */
    private int page = 0;
    private DeviceBean deviceBean;
    @Override
    protected void initView() {
        // The "bean" extra must hold a DeviceBean, because the next line dereferences it at once;
        // starting the screen without it throws.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("bean");
        showShortToast("" + deviceBean.getDevice_type());
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("双控开关");
        setTitleRightText("F4调试指令");
        viewPager.setCurrentItem(page);
        if (viewPager != null) {
            setupViewPager(viewPager);
            // A limit of 3 keeps up to three pages alive on each side of the current one. With at
            // most four tabs, every key fragment stays created while the user switches tabs.
            viewPager.setOffscreenPageLimit(3);
        }
        tabLayout.setTabTextColors(getResources().getColor(R.color.txt_color_normal_write), getResources().getColor(R.color.tab_yellow));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_yellow));
        // setupWithViewPager takes its tab titles from the adapter's getPageTitle, so it must run
        // after setupViewPager has attached the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
    private void setupViewPager(ViewPager viewPager) {
        // The adapter is filled completely before setAdapter. For example,
        // DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE adds fragments 1 to 3, which gives three tabs. A
        // null bean or an unmatched type leaves the adapter empty, and the pager then shows no
        // pages.
        Adapter adapter = new Adapter(getSupportFragmentManager());
        // one tab per key, depending on the device type
        if (deviceBean != null) {
            switch (deviceBean.getDevice_type()) {
                case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_ONE:
                    adapter.addFragment(DoubleSwitchFragment1.newInstance(deviceBean), "按键一");
                    break;
                case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_TWO:
                    adapter.addFragment(DoubleSwitchFragment1.newInstance(deviceBean), "按键一");
                    adapter.addFragment(DoubleSwitchFragment2.newInstance(deviceBean), "按键二");
                    break;
                case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE:
                    adapter.addFragment(DoubleSwitchFragment1.newInstance(deviceBean), "按键一");
                    adapter.addFragment(DoubleSwitchFragment2.newInstance(deviceBean), "按键二");
                    adapter.addFragment(DoubleSwitchFragment3.newInstance(deviceBean), "按键三");
                    break;
                case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_FOUR:
                    adapter.addFragment(DoubleSwitchFragment1.newInstance(deviceBean), "按键一");
                    adapter.addFragment(DoubleSwitchFragment2.newInstance(deviceBean), "按键二");
                    adapter.addFragment(DoubleSwitchFragment3.newInstance(deviceBean), "按键三");
                    adapter.addFragment(DoubleSwitchFragment4.newInstance(deviceBean), "按键四");
                    break;
            }
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_double_control_switch;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_rightTv:
                // The command payload is the device type turned into its decimal text by string
                // concatenation; the MAC picks the target device.
                SFDDeviceManager.sendCommand(deviceBean.getDevice_type(), deviceBean.getMac(), MsgType.DEVICE_FLIP, deviceBean.getDevice_type()+"", new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object result, int code) {

                    }

                    @Override
                    public void onFail(Object reason, int errorCode, String errorMessage) {

                    }
                });
                break;
        }

    }


    /**
     * Holds fragments and titles in two lists that addFragment grows together, so index i in both
     * lists belongs to the same tab. getCount follows the fragment list, so every position the
     * pager asks for has a title too.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Only called before the adapter is attached. The adapter never calls
         * notifyDataSetChanged, so the pager would not learn about later additions.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

    }
}
