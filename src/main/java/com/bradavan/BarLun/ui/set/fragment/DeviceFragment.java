/*
 * Lists the device keys of one device category for the current gateway and opens a screen for the
 * tapped key. newInstance packs the category, scene type and type label into the arguments.
 * initView reads them, installs an empty SwitchDeviceAdapter and starts the request.
 * getDeviceListBean fetches keys off the main thread, and getAllDeviceResult fills the adapter on
 * the main thread, filtering and saving curtain keys for one label. Clicks are routed by device
 * type and scene type.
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
import com.bradavan.BarLun.ui.set.activity.DeviceActionActivity;
import com.bradavan.BarLun.ui.set.activity.InfrareDeviceDetailActivity;
import com.bradavan.BarLun.ui.set.activity.ScencSwitchStatueActivity;
import com.bradavan.BarLun.ui.set.adapter.SwitchDeviceAdapter;
import com.bradavan.commondlibs.utils.StringComUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseSupportFragment {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    private SwitchDeviceAdapter adapter;
    private int sceneType;
    private DeviceCategoryBean categoryBean;
    private String type;

    /**
     * The arguments are the only channel for these values, so initView finds them only when the
     * fragment is created here.
     */
    public static DeviceFragment newInstance(DeviceCategoryBean category, int sceneType, String type) {
        Bundle args = new Bundle();
        args.putSerializable("device", category);
        args.putInt("sceneType", sceneType);
        args.putString("type", type);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        categoryBean = (DeviceCategoryBean) bundle.getSerializable("device");
        // A missing sceneType becomes -1, which the click handler treats as no scene and does not
        // forward.
        sceneType = bundle.getInt("sceneType", -1);
        type = bundle.getString("type");
        List<DeviceKeyBean> keyBeans = new ArrayList<>();
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and is filled later by getAllDeviceResult; the category fixes
        // one icon for every row, and sceneType picks the selection list that marks rows.
        adapter = new SwitchDeviceAdapter(R.layout.switch_device_item, keyBeans, categoryBean.getDevice_category(), sceneType);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceKeyBean keyBean = (DeviceKeyBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("keybean", keyBean);
                if (sceneType != -1) {
                    bundle.putInt("sceneType", sceneType);
                }
                // Infrared keys always open the infrared detail screen whatever the scene type;
                // otherwise scene types 6 and 7 open the action screen, and any other value,
                // including -1, opens the switch state screen.
                if (keyBean.getDevice_type() == DeviceType.DEVICE_TYPE_INFRARED) {
                    startActivity(InfrareDeviceDetailActivity.class, bundle);
                } else if (sceneType == 6 || sceneType == 7) {
                    startActivity(DeviceActionActivity.class, bundle);
                } else {
                    startActivity(ScencSwitchStatueActivity.class, bundle);
                }
            }
        });
        recyList.setAdapter(adapter);
        getDeviceListBean(categoryBean);
    }

    private void getDeviceListBean(DeviceCategoryBean categoryBean) {
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        // The gateway must already be set in App because its id is read directly; category and
        // type are sent as decimal strings.
        Observable<GetAllDeviceKey> getAllDeviceKeyObservable = RetrofitHelper.getUserApi().deviceGetAllKeyDevice(ParamsHelper.buildDeviceGetAll(gateWay.getId(), String.valueOf(categoryBean.getDevice_category()), String.valueOf(categoryBean.getType())));
        // The request runs on an IO thread while the result or error is delivered on the main
        // thread, so the adapter is touched only there.
        getAllDeviceKeyObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(getAllDeviceKey -> getAllDeviceResult(getAllDeviceKey), throwable -> onNetError(throwable));
    }

    final void getAllDeviceResult(GetAllDeviceKey getAllDeviceKey) {
        // A nonzero errcode, or null or empty data, leaves the current list untouched and shows
        // nothing.
        if (getAllDeviceKey.getErrcode() == 0) {
            if (getAllDeviceKey.getData() != null && getAllDeviceKey.getData().size() != 0) {
                // Only the first inner list of the response is shown; any further lists are
                // ignored.
                List<DeviceKeyBean> dataList = getAllDeviceKey.getData().get(0);
                if (StringComUtils.equalsIgnoreCase(type, "情景开关") && categoryBean.getDevice_category() == DeviceType.DEVICE_CATEGORY_CURTAINS && dataList != null && dataList.size() >= 0) {
                    List<DeviceKeyBean> beans = new ArrayList<>();
                    // Only two-way and four-way curtain device types are kept, and only these
                    // filtered keys are written to the local DeviceKey store before display.
                    for (DeviceKeyBean bean : dataList) {
                        if (bean.getDevice_type() == DeviceType.DEVICE_TYPE_CURTAIN_TWO || bean.getDevice_type() == DeviceType.DEVICE_TYPE_CURTAIN_FOUR) {
                            beans.add(bean);
                        }
                    }
                    saveDeviceKey(beans);
                    adapter.setNewData(beans);
                } else {
                    adapter.setNewData(dataList);
                }

            }

        }
    }

    /**
     * Null input is skipped; each key is saved one at a time through DeviceKey.saveDeviceKey.
     */
    private void saveDeviceKey(List<DeviceKeyBean> datum) {
        if (datum != null) {
            for (DeviceKeyBean deviceKeyBean : datum) {
                DeviceKey.saveDeviceKey(deviceKeyBean);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_switch_device;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
