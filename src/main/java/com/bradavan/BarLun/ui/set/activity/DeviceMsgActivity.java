/*
 * Shows the keys of one device and lets each key be edited in a separate screen. initView reads
 * the device from the intent, then loads its keys from a category-specific endpoint chosen by
 * getDeviceKeyInfo. getDeviceKeyResult fills the list and the device icon. Tapping a row's child
 * view stores the row position and opens EditDeViceActivity for result. onActivityResult then
 * swaps the edited key into that stored position.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.result.GetDeviceKeyResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.DeviceAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceMsgActivity extends BaseActivity {

    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.icon_device)
    ImageView iconDevice;

    private DeviceBean deviceBean;
    private int deviceCategory;
    private DeviceAdapter adapter;
    /**
     * Index of the row being edited; set on tap and read back when the edit screen returns.
     */
    private int posi;
    private DeviceKeyBean keyBean;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Expects extras "bean" (a DeviceBean) and "value" (the device category, -1 when absent).
        deviceBean = (DeviceBean) intent.getSerializableExtra("bean");
        deviceCategory = intent.getIntExtra("value", -1);
        initToolbar();
        // The "bean" extra is required here; without it this call throws.
        setTitleName(deviceBean.getDevice_name());
        setTitleBack(true, 0);
        List<DeviceKeyBean> list = new ArrayList<>();
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter(R.layout.device_item_edit, list);
        deviceList.addItemDecoration(new MyDecoration(this, 1));
        // Fires only for child views the adapter registers for clicks, not for taps on the whole
        // row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                posi = position;
                keyBean = (DeviceKeyBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", keyBean);
                // The edit screen receives the device category under "device_type", not the
                // device's own type.
                bundle.putInt("device_type", deviceCategory);
                // Request code 1000 must match the check in onActivityResult.
                startActivityForResult(EditDeViceActivity.class, bundle, 1000);
            }
        });
        deviceList.setAdapter(adapter);
        getDeviceKeyInfo(deviceBean);
    }

    private void getDeviceKeyInfo(DeviceBean device) {
        // Closed by hideLoading either in getDeviceKeyResult or in the default branch.
        loadingDialog.show();
        Observable<GetDeviceKeyResult> getDeviceKeyResultObservable = null;
        // Each handled category (1, 2, 3, 8, 9, 10, 11) calls its own endpoint. All of them use the
        // same parameter builder with the device id.
        switch (deviceCategory) {
            case DeviceType.DEVICE_CATEGORY_SWITCH://开关
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetSwitchKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            case DeviceType.DEVICE_CATEGORY_OUTLET://插座
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetOutletKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            case DeviceType.DEVICE_CATEGORY_CURTAINS://窗帘
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetCurtainsKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            case DeviceType.DEVICE_CATEGORY_LOCK://门锁
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetLockKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            case DeviceType.DEVICE_CATEGORY_MUSIC://音乐
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetMusicKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            case DeviceType.DEVICE_CATEGORY_CAMERA:
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetCameraKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            case DeviceType.DEVICE_CATEGORY_LIGHT://灯
                getDeviceKeyResultObservable = RetrofitHelper.getUserApi().deviceGetLightKeyDevice(ParamsHelper.buildDeviceGetSwitchKey(device.getId()));
                break;
            default:// no endpoint for this category: nothing to load
                hideLoading();
                return;
        }
        // Reached only after a case set the observable. The request runs on io, and the result is
        // handled on the main thread.
        getDeviceKeyResultObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getDeviceKeyResult, this::onNetError);
    }

    final void getDeviceKeyResult(GetDeviceKeyResult getDeviceKeyResult) {
        hideLoading();
        if (getDeviceKeyResult.getErrcode() == 0) {
            // The icon comes from deviceBean's device_type, not the category, and is set only on a
            // successful response.
            iconDevice.setImageResource(DeviceType.getDeviceImageResourse(deviceBean.getDevice_type()));
            adapter.setNewData(getDeviceKeyResult.getData());
        } else {
            showShortToast(getDeviceKeyResult.getErrmsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_msg;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result code 400 updates the list. A null intent or a missing
        // "bean" extra leaves the row unchanged.
        if (requestCode == 1000 && resultCode == 400) {
            if (data != null) {
                DeviceKeyBean keyBean = (DeviceKeyBean) data.getSerializableExtra("bean");
                if (keyBean != null) {
                    // Replaces the row at the position stored when the edit was opened.
                    adapter.setData(posi, keyBean);
                }
            }
        }
    }
}
