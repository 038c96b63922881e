/*
 * Builds a tabbed picker of device categories, with one SensorDeviceFragment page per category.
 * Two category-list requests run in sequence. The first, for Config.DEVICE_TYPE_OPERATION, keeps
 * the switch, curtain, music and light categories. Only if it succeeds does the second, for
 * DEVICE_TYPE_CONFIG, run; it adds the infrared remote categories and attaches the pager adapter.
 * mFragments and title are appended together, so page i's fragment and tab title share index i,
 * and MyPagerAdapter reads both lists.
 */
package com.bradavan.BarLun.ui.set.activity;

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
import com.bradavan.BarLun.ui.set.fragment.SensorDeviceFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SensorSeclectDeviceActivity extends BaseActivity implements OnTabSelectListener {
	@BindView(R.id.tab)
	SlidingTabLayout tab;
	@BindView(R.id.viewpager)
	ViewPager viewpager;
	/**
	 * Kept parallel to title. Every add here is paired with an add there, and getPageTitle relies
	 * on both lists having the same length.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private List<String> title = new ArrayList<>();
	private MyPagerAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sensor_seclect_device;
	}

	@Override
	protected void initView() {

		initToolbar();
		setTitleBack(true, 0);
		setTitleName("选择设备");
		getDeviceTab();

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


	private void getDeviceTab() {
		// The dialog stays up across both requests. It is hidden in getDeviceListResult, or
		// earlier if the first request returns a non-zero errcode.
		loadingDialog.show();
		RetrofitHelper.getUserApi().deviceGetCategoryList
				(ParamsHelper.buildDeviceCategoryList(String.valueOf(Config.DEVICE_TYPE_OPERATION), ""))
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
				categoryListResult -> getCategoryListResult(categoryListResult),
				throwable -> onNetError(throwable)
		);
	}

	/**
	 * 获取设备类型
	 *
	 * @param categoryListResult
	 */
	final void getCategoryListResult(CategoryListResult categoryListResult) {
		if (categoryListResult.getErrcode() == 0) {
			List<DeviceCategoryBean> categoryBeans = categoryListResult.getData();
			// Tabs follow the server's order. All matches from the first request come before those
			// from the second, so with two operation categories and one remote, the remote tab is
			// at index 2.
			for (DeviceCategoryBean categoryBean : categoryBeans) {
				if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_SWITCH || categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_CURTAINS
						|| categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_MUSIC || categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_LIGHT) {
					mFragments.add(SensorDeviceFragment.newInstance(categoryBean));
					title.add(categoryBean.getCategory_name());
				}
			}

			// Started from inside the first success handler, so it runs only after the first
			// request's categories are already added.
			RetrofitHelper.getUserApi().deviceGetCategoryList
					(ParamsHelper.buildDeviceCategoryList(String.valueOf(Config.DEVICE_TYPE_CONFIG), ""))
					.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
					result -> getDeviceListResult(result),
					throwable -> onNetError(throwable)
			);

		} else {
			hideLoading();
			showShortToast(categoryListResult.getErrmsg());
		}
	}

	/**
	 * 添加类别为 7 的设备类型并显示标签页
	 *
	 * @param categoryListResult
	 */
	final void getDeviceListResult(CategoryListResult categoryListResult) {
		hideLoading();
		// If list 2 returns a non-zero errcode, no adapter is attached and its message is shown.
		if (categoryListResult.getErrcode() == 0) {
			List<DeviceCategoryBean> categoryBeans = categoryListResult.getData();
			for (DeviceCategoryBean categoryBean : categoryBeans) {
				if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_INFRARED_REMOTE) {
					mFragments.add(SensorDeviceFragment.newInstance(categoryBean));
					title.add(categoryBean.getCategory_name());
				}
			}
			// Created only after both lists are merged, so getCount returns the final page count
			// from the start.
			mAdapter = new MyPagerAdapter(getSupportFragmentManager());
			viewpager.setAdapter(mAdapter);
			tab.setViewPager(viewpager);
		} else {
			showShortToast(categoryListResult.getErrmsg());
		}
	}


	/**
	 * getItem returns the stored fragment instances rather than building new ones. The page count
	 * and titles come straight from the activity's two lists.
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
			return title.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}


}
