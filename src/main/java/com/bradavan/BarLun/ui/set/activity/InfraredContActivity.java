/*
 * Shows the infrared devices of one category under the current gateway and refreshes them from the
 * server. initView reads the category from the intent, titles the screen, installs an empty
 * InfraredContAdapter and requests the list. onResume asks for the list again, and so does a
 * returning result with codes 1000 and 200. getAllDevice sends the query off the main thread;
 * getAllDeviceResult then pads each device's control list on the main thread and replaces the
 * adapter data. Tapping a row's edit view opens InfraredEditActivity for that device.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.result.DeviceGetResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.InfraredContAdapter;
import com.bradavan.BarLun.ui.set.model.ControlBean;
import com.bradavan.BarLun.ui.set.model.InfraredConSection;
import com.bradavan.commondlibs.utils.StringComUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InfraredContActivity extends BaseActivity {
    @BindView(R.id.Infra_list)
    RecyclerView recyleList;
    DeviceCategoryBean categoryBean;
    private InfraredContAdapter adapter;
    /**
     * Last list received from the server, set by getAllDeviceResult and searched by getBean; null
     * until the first successful response.
     */
    List<DeviceBean> deviceBeans;
    private List<InfraredConSection> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared_cont;
    }

    @Override
    protected void initView() {
        // The launching intent must carry the category under "bean"; its name, category and type
        // are read directly.
        categoryBean = (DeviceCategoryBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(categoryBean.getCategory_name());
        List<DeviceBean> list = new ArrayList<>();
        recyleList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfraredContAdapter(list);
        recyleList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceBean bean = (DeviceBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_edit:
                        // Only the edit view is handled; taps on other child views of a row fall
                        // through the switch.
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", bean);
                            startActivity(InfraredEditActivity.class, bundle);
                        }
                        break;
                }
            }
        });

        getAllDevice();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Linear search by id, ignoring case; returns the first match, or null when nothing matches.
     */
    private DeviceBean getBean(String id) {
        for (DeviceBean bean : deviceBeans) {
            if (StringComUtils.equalsIgnoreCase(bean.getId(), id))
                return bean;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 200) {
            getAllDevice();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the screen reloads on every resume, coming back from the edit screen shows fresh
        // data even without a result.
        getAllDevice();
    }

    private void getAllDevice() {
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Log.d(TAG, "getAllDevice: ----");
        // No request is sent (and no loading shown) without a gateway; its id scopes the query, and
        // category and type are sent as strings.
        if (gateWay != null) {
            showLoading();
            // The request runs on the io scheduler and both callbacks are delivered on the main
            // thread, where they touch the adapter and the loading view.
            RetrofitHelper.getUserApi().deviceGetAllDevice
                    (ParamsHelper.buildDeviceGetAll(
                            gateWay.getId(), String.valueOf(categoryBean.getDevice_category()),
                            String.valueOf(categoryBean.getType()))
                    ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::getAllDeviceResult, this::onNetError);
        }
    }

    final void getAllDeviceResult(DeviceGetResult result) {
        hideLoading();
        // A nonzero errcode leaves the loading hidden and the old list on screen, with no message.
        if (result.getErrcode() == 0) {
            DeviceGetResult.DataBean dataBean = result.getData();
            deviceBeans = dataBean.getHo_hong_wai_device();
            // The padding changes each device's own control list: a device with 2 controls ends
            // with 3 entries, while one with 4 or more is left as it is.
            for (int i = 0; i < deviceBeans.size(); i++) {
                DeviceBean deviceBean = deviceBeans.get(i);
                List<ControlBean> beans = deviceBean.getDevice_list();
                // Append a placeholder entry when fewer than four controls exist
                if (beans.size() < 4) {
                    beans.add(new ControlBean(true));
                }
            }

            // setNewData replaces rather than appends to what is shown, so repeated reloads do not
            // duplicate rows.
            adapter.setNewData(deviceBeans);
        }
    }
}
