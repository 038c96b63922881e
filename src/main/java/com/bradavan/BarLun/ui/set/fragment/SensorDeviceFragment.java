/*
 * Lists the key devices of one device category under the current gateway and opens
 * SensorSelectStateActivity for the tapped key. initView reads the category from the arguments,
 * attaches an empty adapter and starts a network fetch. getAllDeviceResult then fills the adapter
 * on the main thread. For the curtains category it keeps only two-way and four-way curtain keys
 * and also saves them through DeviceKey; other categories are shown as returned and not saved.
 */
package com.bradavan.BarLun.ui.set.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.model.result.GetAllDeviceKey;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.activity.SensorSelectStateActivity;
import com.bradavan.BarLun.ui.set.adapter.SwitchDeviceAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SensorDeviceFragment extends BaseSupportFragment {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    private SwitchDeviceAdapter adapter;
    private DeviceCategoryBean categoryBean;

    /**
     * The category is stored under "device" and read back in initView.
     */
    public static SensorDeviceFragment newInstance(DeviceCategoryBean category) {

        Bundle args = new Bundle();
        args.putSerializable("device", category);
        SensorDeviceFragment fragment = new SensorDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sensor_device;

    }

    @Override
    protected void initView(View rootView) {
        // initView needs these arguments, and newInstance is the path that sets them.
        categoryBean = (DeviceCategoryBean) getArguments().getSerializable("device");
        List<DeviceKeyBean> beans = new ArrayList<>();
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SwitchDeviceAdapter(R.layout.switch_device_item, beans, categoryBean.getDevice_category(), 5);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceKeyBean keyBean = (DeviceKeyBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("keybean", keyBean);
                // The tapped key is passed whole under "keybean".
                startActivity(SensorSelectStateActivity.class, bundle);
            }
        });
        recyList.setAdapter(adapter);
        getDeviceListBean(categoryBean);
    }

    private void getDeviceListBean(DeviceCategoryBean categoryBean) {
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        // The request is built from the gateway id plus the category and type as strings.
        Observable<GetAllDeviceKey> getAllDeviceKeyObservable = RetrofitHelper.getUserApi().deviceGetAllKeyDevice(ParamsHelper.buildDeviceGetAll(gateWay.getId(), String.valueOf(categoryBean.getDevice_category()), String.valueOf(categoryBean.getType())));
        // The call runs on the io scheduler and results arrive on the main thread, where
        // getAllDeviceResult updates the adapter; errors go to onNetError.
        getAllDeviceKeyObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(getAllDeviceKey -> getAllDeviceResult(getAllDeviceKey), throwable -> onNetError(throwable));
    }

    final void getAllDeviceResult(GetAllDeviceKey getAllDeviceKey) {
        // A non-zero errcode or empty data leaves the list as it is.
        if (getAllDeviceKey.getErrcode() != 0 || getAllDeviceKey.getData() == null || getAllDeviceKey.getData().size() == 0)
            return;
        // Only the first inner list of the result is used.
        List<DeviceKeyBean> keyBeans = getAllDeviceKey.getData().get(0);
        if (categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_CURTAINS && keyBeans != null && keyBeans.size() >= 0) {
            List<DeviceKeyBean> beans = new ArrayList<>();
            for (DeviceKeyBean keyBean : keyBeans) {
                if (keyBean.getDevice_type() == DeviceType.DEVICE_TYPE_CURTAIN_TWO || keyBean.getDevice_type() == DeviceType.DEVICE_TYPE_CURTAIN_FOUR) {
                    beans.add(keyBean);
                }
            }
            saveDeviceKey(beans);
            adapter.setNewData(beans);
        } else {
            adapter.setNewData(keyBeans);
        }
    }

    /**
     * Saves each key one at a time through DeviceKey; a null list does nothing.
     */
    private void saveDeviceKey(List<DeviceKeyBean> datum) {
        if (datum != null) {
            for (DeviceKeyBean deviceKeyBean : datum) {
                DeviceKey.saveDeviceKey(deviceKeyBean);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
