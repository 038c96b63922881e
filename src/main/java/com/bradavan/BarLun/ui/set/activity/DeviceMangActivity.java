/*
 * Shows the user's device categories in two sections, "操作类" and "配置类", and runs a device search
 * whose results are uploaded to the server. Tapping a category opens a detail screen chosen by its
 * device_category. The search sends a DEVICE_SEARCH command, and each reply arrives through
 * onMessage as this activity's SFDDeviceManager listener. Each reply is uploaded and shown in the
 * search dialog, and the list is reloaded once replies stop. The shared handler, its runnable and
 * the dialog tie the reply, timer and cleanup paths together, and onDestroy clears all three.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.Config;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.CategoryListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.DeviceManAdapter;
import com.bradavan.BarLun.ui.set.model.DeviceManaSection;
import com.bradavan.commondlibs.dialog.SourchDialog;
import com.bradavan.commondlibs.utils.EventUtil;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理
 */
public class DeviceMangActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private DeviceManAdapter adapter;
    private SourchDialog sourchDialog;
    /**
     * Ten seconds in milliseconds, used both as the SEARCH_STOP re-check period and as the
     * argument to EventUtil.isDelayTime.
     */
    private long delay_time = 10000;
    /**
     * Message code for the timer loop that searchDevice starts.
     */
    private static final int SEARCH_STOP = 16;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEARCH_STOP) {
                // Until isDelayTime returns true, the message re-posts itself every delay_time.
                // Once it returns true, the loading view is hidden and the list is reloaded unless
                // the activity is finishing.
                boolean isDelay = EventUtil.isDelayTime(delay_time);
                if(!isDelay){
                    handler.sendEmptyMessageDelayed(SEARCH_STOP, delay_time);
                }else {
                    if (!isFinishing()){
                        hideLoading();
                        getCategoryList();
                    }
                }
            }
        }
    };

    @Override
    public void onMessage(String mac, String cmd, byte[] data) {
        // Commands other than DEVICE_SEARCH are ignored. For a search reply, the isDelayTime
        // result is discarded; only the call is made.
        if (MsgType.DEVICE_SEARCH.equals(cmd)) {//搜索设备
            receiverDevice(mac, data);
            EventUtil.isDelayTime(delay_time);
        }
    }

    /**
     * Fires 4 s after the most recent search reply. Example: replies at 0 s, 1 s and 3 s each
     * cancel and re-post it, so it runs once, at 7 s.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideSourchLoading();
            getCategoryList();
        }
    };

    /**
     * An empty payload is ignored. Only the first byte is read, masked to 0–255 so a byte of -1
     * gives 255, and it is sent to the server as a decimal string.
     */
    private void receiverDevice(String mac, byte[] data) {
        if (data.length > 0) {
            int value = data[0] & 0xFF;
            String name = DeviceType.getDeviceName(value);
            // Reopens the dialog if the command callback has already dismissed it, so each reply
            // stays visible.
            showSourchLoading();
            sourchDialog.setProgressText(name);
            uploadDevice(mac, String.valueOf(value), name);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 4000);
        }
    }

    //搜索到设备上传到服务器
    private void uploadDevice(String mac, String deviceType, String deviceName) {
        // The request runs on the io scheduler, and the result is delivered on the main thread
        // regardless of the order of observeOn and subscribeOn.
        RetrofitHelper.getUserApi().deviceSearchAddDevice(ParamsHelper.buildDeviceSearchAdd(mac, deviceType, deviceName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::addResult, this::onNetError);

    }

    final void addResult(BaseResult baseResult) {
        // Error codes 0 and 40014 produce no message; any other code shows the server's errmsg as
        // a toast.
        if (baseResult.getErrcode() != 0 && baseResult.getErrcode() != 40014) {
            ToastUtils.showToast(baseResult.getErrmsg());
        }
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("设备管理");
        setTitleBack(true, 0);
        setTitleRightText("搜索设备");
        // Paired with removeMessageListener in onDestroy; without that call the manager would keep
        // calling a destroyed activity.
        SFDDeviceManager.addMessageListener(this);
        sourchDialog = new SourchDialog(this);
        final List<DeviceManaSection> list = new ArrayList<>();
        recyList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getCategoryList fills it with header rows built from device_header and
        // item rows built from switch_device_item.
        adapter = new DeviceManAdapter(R.layout.switch_device_item, R.layout.device_header, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceManaSection data = (DeviceManaSection) adapter.getData().get(position);
                // Header rows ignore taps. Every branch passes the tapped bean under the key
                // "bean"; only the target screen differs.
                if (!data.isHeader) {
                    DeviceCategoryBean bean = data.t;
                    if (bean.getDevice_category() == DeviceType.DEVICE_CATEGORY_SENSOR) {//传感器
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        startActivity(SensorDeviceActivity.class, bundle);
                    } else if (bean.getDevice_category() == DeviceType.DEVICE_CATEGORY_INFRARED_REMOTE) {//红外
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        startActivity(InfraredContActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        startActivity(DeviceActivity.class, bundle);
                    }
                }
            }
        });
        recyList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCategoryList();
            }
        });
        // onResume also reloads, so coming back from a detail screen shows the updated list.
        showLoading();
        getCategoryList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCategoryList();
    }

    public void showSourchLoading() {
        if (sourchDialog == null)
            sourchDialog = new SourchDialog(this);
        // Shown only when not already showing, so repeated search replies do not stack dialogs.
        if (sourchDialog != null && !sourchDialog.isShowing())
            sourchDialog.show();
    }

    public void hideSourchLoading() {
        if (sourchDialog != null && sourchDialog.isShowing())
            sourchDialog.dismiss();
    }

    private void getCategoryList() {
        // The swipe spinner stops as soon as the request is sent, not when the response arrives.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        RetrofitHelper.getUserApi().deviceGetCategoryList(ParamsHelper.buildDeviceCategoryList("", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getCategoryListResult, this::onNetError);
    }

    /**
     * Both headers are always added, even if one section has no items. Any type other than
     * DEVICE_TYPE_OPERATION goes to the config section. Example: beans typed [operation, other,
     * operation] give [操作类, b0, b2, 配置类, b1].
     */
    final void getCategoryListResult(CategoryListResult categoryListResult) {
        hideLoading();
        if (categoryListResult.getErrcode() == 0) {
            List<DeviceManaSection> operation_list = new ArrayList<>();
            List<DeviceManaSection> config_list = new ArrayList<>();
            DeviceManaSection operation = new DeviceManaSection(true, "操作类");
            DeviceManaSection config = new DeviceManaSection(true, "配置类");
            operation_list.add(operation);
            config_list.add(config);
            List<DeviceCategoryBean> beans = categoryListResult.getData();
            for (DeviceCategoryBean bean : beans) {
                if (bean.getType() == Config.DEVICE_TYPE_OPERATION) {
                    operation_list.add(new DeviceManaSection(bean));
                } else {
                    config_list.add(new DeviceManaSection(bean));
                }
            }
            final List<DeviceManaSection> list = new ArrayList<>();
            list.addAll(operation_list);
            list.addAll(config_list);
            // Replaces the whole adapter list, so items from earlier loads are not kept.
            adapter.setNewData(list);
        } else {
            showShortToast(categoryListResult.getErrmsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_mang;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu items are not handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right-hand title text, "搜索设备", starts a search; other views are handled by the
        // superclass.
        switch (v.getId()) {
            case R.id.title_rightTv:
                searchDevice();
                break;
        }
    }

    private void searchDevice() {
        // Starts the SEARCH_STOP loop first, so the list reloads even if no device ever replies.
        handler.sendEmptyMessageDelayed(SEARCH_STOP, delay_time);
        showSourchLoading();
        // Both callbacks dismiss the dialog. Later replies reopen it through receiverDevice.
        SFDDeviceManager.sendCommand(MsgType.DEVICE_SEARCH, "", new DTIOperateCallback() {
            @Override
            public void onSuccess(Object object, int value) {
                hideSourchLoading();
            }

            @Override
            public void onFail(Object object, int value, String message) {
                hideSourchLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
        // A null token removes every pending SEARCH_STOP message and the posted runnable, so
        // neither can fire after destruction.
        handler.removeCallbacksAndMessages(null);
        hideSourchLoading();
    }
}
