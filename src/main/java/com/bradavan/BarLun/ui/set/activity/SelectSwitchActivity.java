/*
 * Lets the user pick one switch key from the current gateway's key list and hand it back to the
 * screen that opened this one. initView reads any earlier choice from the "bean" extra, builds an
 * empty list and asks the server for all of the gateway's keys. getAllDeviceResult stores each
 * returned key through DeviceKey.saveDeviceKey, marks the key that matches the earlier choice and
 * fills the list. A tap on a row makes it the only selected key and keeps it in bean. The right
 * title button posts bean on EventBus and closes the screen.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.model.result.GetAllDeviceKey;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.SelctSwitchAdapter;
import com.bradavan.commondlibs.utils.StringComUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectSwitchActivity extends BaseActivity {


    @BindView(R.id.recy_list)
    RecyclerView recyList;

    private SelctSwitchAdapter adapter;
    DeviceKeyBean deviceKeyBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_switch;
    }

    @Override
    protected void initView() {
        // Can be null when there is no earlier choice; getAllDeviceResult and onClick both check
        // for that.
        deviceKeyBean = (DeviceKeyBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("选择开关按键");
        setTitleRightText("确定");
        List<DeviceKeyBean> beans = new ArrayList<>();
        recyList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and gets its rows only when getAllDeviceResult runs;
        // deviceKeyBean is passed so rows can be drawn against the earlier choice.
        adapter = new SelctSwitchAdapter(R.layout.select_item_switch, beans,deviceKeyBean);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                callPositionCheck(position);
            }
        });
        recyList.setAdapter(adapter);
        recyList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        // Called last, so the adapter already exists when the result arrives.
        getAllDeviceKey();
    }

    private void getAllDeviceKey() {
        showLoading();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Observable<GetAllDeviceKey> getAllDeviceKeyObservable = RetrofitHelper.getUserApi().
                deviceGetAllKeyDevice(ParamsHelper.buildDeviceGetAll(gateWay.getId(),"1","1"));
        // The request runs on the io scheduler and both handlers run on the main thread, so they
        // can update views directly.
        getAllDeviceKeyObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result ->getAllDeviceResult(result),throwable -> onNetError(throwable));
    }

    /**
     * 获取所有设备按键的结果处理
     *
     * @param result
     */
    final void getAllDeviceResult(GetAllDeviceKey result)
    {
        hideLoading();
        // A nonzero errcode shows the server's errmsg and leaves the list unchanged.
        if (result.getErrcode() == 0)
        {
            // Only the first inner list of data is used, both here and when filling the adapter
            // below.
            List<DeviceKeyBean> beans = result.getData().get(0);
            saveDeviceKey(beans);
            if (deviceKeyBean!=null) {
                for (DeviceKeyBean keyBean : beans) {
                    if (StringComUtils.equalsIgnoreCase(keyBean.getMac(), deviceKeyBean.getMac())
                            &&StringComUtils.equalsIgnoreCase(keyBean.getKey_value(), deviceKeyBean.getKey_value())) {
                        keyBean.setSelected(true);
                        // A key is matched when both mac and key_value are equal ignoring case; if
                        // several keys match, all are marked and the last one becomes bean.
                        bean = keyBean;
                    }
                }
            }
            adapter.setNewData(result.getData().get(0));
        }
        else
            showShortToast(result.getErrmsg());
    }

    /**
     * The key that confirming will return; it is set by the preselection above or by
     * callPositionCheck, and stays null until then.
     */
    DeviceKeyBean bean;
    private void saveDeviceKey(List<DeviceKeyBean> datum)
    {
        if (datum!=null)
        {
            for (DeviceKeyBean deviceKeyBean:datum)
            {
                DeviceKey.saveDeviceKey(deviceKeyBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_rightTv:
                if (bean==null) {
                    showShortToast("请选择设备");
                    return;
                }
                if (deviceKeyBean != null) {
                    // The posted key takes the tag of the key passed in, so that value carries
                    // over to the new choice.
                    bean.setTag(deviceKeyBean.getTag());
                }
                // Posts the bean object itself; SensorDatailActivity.onDeviceKeySelect subscribes
                // to DeviceKeyBean events.
                EventBus.getDefault().post(bean);
                finish();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Keeps a single selection: with 3 rows and position 1, rows 0 and 2 are cleared, row 1 is set
     * and becomes bean. The whole list is redrawn because the previous selection could be on any
     * row.
     */
    public void callPositionCheck(int position)
    {
        List<DeviceKeyBean> beans = adapter.getData();
        for (int i = 0;i<beans.size();i++){
            if (i==position) {
                beans.get(i).setSelected(true);
                bean = beans.get(i);
            }else{
                beans.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
