/*
 * Shows and edits the timer entries of one smart socket. Opening the screen sends a timer query
 * and clears timerBeans, the list the adapter was built on. A later reply of at least 50 bytes
 * from this socket is parsed into nine OutletTimerBean entries. Toggling a row's checkbox sends a
 * body built by OutletTimerBean.updateTimerSwitch, and a reply with byte 2 equal to 0x09 and byte
 * 5 equal to 0x00 reloads the list. Tapping a row opens UpdatePowerTimeActivity for a result, and
 * a matching result also reloads the list.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.OutletTimerBean;
import com.bradavan.BarLun.ui.home.adapter.PowerTimingAdapter;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.ArrayList;
import java.util.List;

public class PowerTimingActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {

    @BindView(R.id.time_list)
    RecyclerView timeList;

    private PowerTimingAdapter adapter;
    private HomeDeviceKeyBean keyBean;
    /**
     * Handed to the adapter in initView. It is cleared and refilled in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<OutletTimerBean> timerBeans = new ArrayList<>();


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing;
    }

    @Override
    protected void initData() {
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {

        initToolbar();
        setTitleBack(true, 0);
        setTitleName("定时列表");

        timeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PowerTimingAdapter(keyBean, R.layout.power_time_item_list, timerBeans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OutletTimerBean timerBean = (OutletTimerBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, timerBean);
                bundle.putSerializable(Constants.DEVICE_KEY, keyBean);
                // The timer and the device bean travel under separate keys. The request code lets
                // onActivityResult recognise the answer.
                startActivityForResult(UpdatePowerTimeActivity.class,bundle,requestCode);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cb_switch) {
                    CheckBox checkBox = (CheckBox) view;
                    OutletTimerBean timerBean = (OutletTimerBean) adapter.getItem(position);
                    // The body is built from the checkbox state after the tap.
                    String msgBody = timerBean.updateTimerSwitch(checkBox.isChecked());
                    showLoading();
                    sendCommand(MsgType.DEVICE_OUTLET_POWER,msgBody);
                    // The checkbox is flipped back, so it keeps showing the old state until the
                    // device confirms the change and the list is reloaded from a query reply.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        timeList.setAdapter(adapter);

        showLoading();
        refreshTimerList();

    }

    private void refreshTimerList() {
        // The query goes out before the list is cleared, and the screen stays empty until
        // parseTimer fills it from the reply.
        sendCommand(MsgType.DEVICE_OUTLET_POWER,"00080000");
        timerBeans.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);



    }
    /**
     * Request code used for UpdatePowerTimeActivity and checked again in onActivityResult.
     */
    private static final int requestCode = 0x10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Only "9D" replies from this socket are handled.
        if (mac.equals(keyBean.getMac()) && MsgType.DEVICE_OUTLET_BACK.equals(msgType)) {
            // When byte 2 is 0x09 the reply answers a timer change: byte 5 equal to 0x00 counts as
            // success and reloads the list, and any other value shows "设置失败". Every other reply
            // kind is treated as a timer list.
            if (msgBody[2] == 0x09) {
                // 定时成功
                if (msgBody[5] == 0x00) {
                    refreshTimerList();
                }else {
                    ToastUtils.showToast("设置失败");
                    hideLoading();
                }
            }else {
                hideLoading();
                parseTimer(msgBody);
            }
        }
    }

    private void parseTimer(byte[] msgBody) {
        // Replies shorter than 50 bytes are ignored and leave the list as it is. Otherwise entries
        // start at offsets 5, 10 and so on up to 45, and each is read by OutletTimerBean from its
        // offset, giving nine entries.
        if (msgBody.length >= 50){
            timerBeans.clear();
            for (int i = 5; i < 50 ; i+=5) {
                OutletTimerBean outletTimerBean = new OutletTimerBean(msgBody,i);
                timerBeans.add(outletTimerBean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void sendCommand(String msgType ,String msgBody) {
        // Unlike the other screens, this call passes only the mac and not the device type. A
        // failure hides the loading indicator, and success waits for onMessage.
        SFDDeviceManager.sendCommand(keyBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when this request returns UpdatePowerTimeActivity.resultCode. Other results
        // leave the list as it is.
        if (requestCode == PowerTimingActivity.requestCode && resultCode == UpdatePowerTimeActivity.resultCode){
            refreshTimerList();
        }
    }
}
