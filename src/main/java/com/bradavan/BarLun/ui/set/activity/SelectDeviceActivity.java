/*
 * Builds a tabbed device picker from two server requests made one after another. The first request
 * fetches operation-type categories and keeps those allowed by the "type" extra. Only when it
 * succeeds is the second request sent, for config-type categories, and that one keeps only the
 * infrared-remote category. Each kept category adds a DeviceFragment to mFragments and its name to
 * title at the same index. The pager adapter and the tab strip are set up only after the second
 * request succeeds, so no tabs appear before then.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.Config;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.model.result.CategoryListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.fragment.DeviceFragment;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private int sceneType;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_device;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // When the extra is missing, -1 is used, and it is passed to every DeviceFragment without
        // change.
        sceneType = intent.getIntExtra("scenetype", -1);//设备场景类型，默认-1
        // This string decides which categories from the first request become tabs. If it matches
        // none of the three values checked below, only infrared-remote tabs from the second
        // request appear.
        type = intent.getStringExtra("type");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("选择设备");

        getDeviceTab();

    }

    /**
     * 获取设备分类
     */
    private void getDeviceTab() {
        // This dialog is closed either in the error branch of getCategoryListResult or at the
        // start of getDeviceListResult, whichever runs.
        loadingDialog.show();
        //查询第一类设备分类
        RetrofitHelper.getUserApi()
                .deviceGetCategoryList(ParamsHelper.buildDeviceCategoryList(String.valueOf(Config.DEVICE_TYPE_OPERATION), ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getCategoryListResult, this::onNetError);
    }

    /**
     * 获取设备分类列表回调
     *
     * @param categoryListResult
     */
    final void getCategoryListResult(CategoryListResult categoryListResult) {
        if (categoryListResult.getErrcode() == 0) {
            List<DeviceCategoryBean> categoryBeans = categoryListResult.getData();
            // Tabs follow the order the server returns categories in. Each category is checked
            // against the branch chosen by type, and only matching ones are kept.
            for (DeviceCategoryBean categoryBean : categoryBeans) {
                // This mode admits four categories. It is the only one that leaves out
                // DEVICE_CATEGORY_OUTLET.
                if (StringComUtils.equalsIgnoreCase(type, "情景开关")) {
                    if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_SWITCH ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_CURTAINS ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_MUSIC ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_LIGHT
                    ) {
                        mFragments.add(DeviceFragment.newInstance(categoryBean, sceneType, type));
                        title.add(categoryBean.getCategory_name());
                    }
                } else if (StringComUtils.equalsIgnoreCase(type, "场景联动")) {
                    // This branch and the "新建场景" branch admit the same five categories, outlets
                    // included.
                    if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_SWITCH ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_OUTLET ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_CURTAINS ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_MUSIC ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_LIGHT
                            ) {
                        mFragments.add(DeviceFragment.newInstance(categoryBean, sceneType, type));
                        title.add(categoryBean.getCategory_name());
                    }
                } else if (StringComUtils.equalsIgnoreCase(type, "新建场景")) {
                    if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_SWITCH ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_OUTLET ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_CURTAINS ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_MUSIC ||
                            categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_LIGHT
                            ) {
                        mFragments.add(DeviceFragment.newInstance(categoryBean, sceneType, type));
                        title.add(categoryBean.getCategory_name());
                    }
                }


            }

            //查询第二类设备分类
            RetrofitHelper.getUserApi()
                    .deviceGetCategoryList(ParamsHelper.buildDeviceCategoryList(String.valueOf(Config.DEVICE_TYPE_CONFIG), ""))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::getDeviceListResult, this::onNetError);
        } else {
            // If the first request fails, its error message is shown and the second request is
            // never sent, so the pager gets no adapter.
            hideLoading();
            showShortToast(categoryListResult.getErrmsg());
        }
    }

    /**
     * 获取第二类设备分类回调，完成后建立页签
     *
     * @param categoryListResult
     */
    final void getDeviceListResult(CategoryListResult categoryListResult) {
        // The loading dialog is closed before the errcode check, so it closes whether or not this
        // request succeeds.
        hideLoading();
        if (categoryListResult.getErrcode() == 0) {
            List<DeviceCategoryBean> categoryBeans = categoryListResult.getData();
            for (DeviceCategoryBean categoryBean : categoryBeans) {
                // Infrared-remote categories are appended after the first group. For example,
                // switch and light from the first request plus infrared from this one give the
                // tabs switch, light, infrared.
                if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_INFRARED_REMOTE) {
                    mFragments.add(DeviceFragment.newInstance(categoryBean, sceneType, type));
                    title.add(categoryBean.getCategory_name());
                }
            }
            //ViewPager的适配器
            mAdapter = new MyPagerAdapter(getSupportFragmentManager());
            // The adapter is set before the tab strip is bound, because the strip reads its tab
            // titles from the pager's adapter through getPageTitle.
            viewpager.setAdapter(mAdapter);
            tab.setViewPager(viewpager);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    /**
     * 自定义适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The count is read live from the activity's list, so mFragments and title must be the
         * same length when the pager queries it.
         */
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index i of title names the fragment at index i of mFragments, because both lists are
            // always appended together.
            return title.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns an instance that was built beforehand, not a new one.
            // FragmentPagerAdapter asks for it only when that page is not already in the fragment
            // manager.
            return mFragments.get(position);
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
