/*
 * Shows the timers stored on one device and lets the user toggle, edit or add them. Timer query
 * and set commands go out over the device channel. Replies arrive in onMessage, where each query
 * reply is parsed into one TimerBean and merged into the list, replacing any equal timer. A set
 * reply with status 1 clears the list and queries again. The edit and add screens are opened for a
 * result, and a matching return also rebuilds the list.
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
import com.bradavan.BarLun.model.bean.TimerBean;
import com.bradavan.BarLun.ui.home.adapter.TimingAdapter;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定时列表
 */
public class TimingActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {
    @BindView(R.id.time_list)
    RecyclerView timeList;
    private TimingAdapter adapter;
    private List<TimerBean> timerBeans = new ArrayList<>();
    private HomeDeviceKeyBean keyBean;
    /**
     * The edit and add launches of UpdateTimeActivity both use this request code.
     */
    private static final int requestCode = 16;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing;
    }

    @Override
    protected void initData() {
        //设备类
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleRightText("添加");
        setTitleBack(true, 0);
        setTitleName("定时列表");

        timeList.setLayoutManager(new LinearLayoutManager(this));

        //定时  布局R.layout.time_item_list  数据timerbeans
        adapter = new TimingAdapter(keyBean,R.layout.time_item_list, timerBeans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                //列表的点击事件，调到设置定时页面
                //得到点击列表单个item的数据并封装，点击后到更新页面
                TimerBean timerBean = (TimerBean) baseQuickAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, timerBean);
                bundle.putSerializable(Constants.DEVICE_KEY, keyBean);
                // Editing passes the timer under DATA_BEAN and the device under DEVICE_KEY; the
                // add path in onClick passes only DEVICE_KEY.
                startActivityForResult(UpdateTimeActivity.class, bundle, requestCode);
            }
        });

        //列表开关的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                //判断当前点击的是哪个id
                switch (view.getId()) {
                    case R.id.cb_switch:
                        CheckBox checkBox = (CheckBox) view;
                        TimerBean timerBean = (TimerBean) baseQuickAdapter.getItem(position);//得到bean数据，确定点击了哪一条item开关
                        byte[] bytes = timerBean.getBytes();
                        //按当前勾选状态设置，0为关闭，1为打开
                        bytes[9] = (byte) (checkBox.isChecked() ? 0x01 : 0x00);


                        showLoading();
                        // The whole timer record is sent as a hex string; the list changes only
                        // after the device's set reply arrives.
                        sendCommand(MsgType.DEVICE_TIMER_SET, BinaryUtils.bytesToHexString(bytes));
                        break;
                }
            }
        });
        timeList.setAdapter(adapter);

        //发送，获取定时列表
        showLoading();
        // Runs after setAdapter, so the emptied list is shown at once while the replies come in.
        refreshTimerList();
    }

    private void refreshTimerList() {

        //发送查询定时命令
        sendCommand(MsgType.DEVICE_TIMER_QUERY, keyBean.getMac());
        // The query has only been sent; clearing now lets the later replies in onMessage rebuild
        // the list from empty, one timer per reply.
        timerBeans.clear();//移除所有定时

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                //跳转到设置定时页面
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DEVICE_KEY, keyBean);


                startActivityForResult(UpdateTimeActivity.class, bundle, requestCode);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册设备消息监听
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops device replies from reaching a destroyed page.
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Replies are not filtered by MAC here; any timer reply that arrives is handled.
        if (MsgType.DEVICE_TIMER_QUERY.equals(msgType)) {
            hideLoading();
            parseTimer(msgBody);
        } else if (MsgType.DEVICE_TIMER_SET.equals(msgType)) {
            // Byte 8 of a set reply holds a status. 0 and 3 only hide loading, 1 clears the list
            // and queries again, and any other value leaves loading shown.
            switch (msgBody[8]) {
                case 0:
                    hideLoading();
                    break;
                case 1:
                    hideLoading();
                    timerBeans.clear();
                    adapter.notifyDataSetChanged();
                    sendCommand(MsgType.DEVICE_TIMER_QUERY, keyBean.getMac());
                    break;
                case 3:
                    hideLoading();
                    break;
            }
        }
    }

    //得到对应类的数据封装
    private void parseTimer(byte[] msgBody) {
        TimerBean timerBean = new TimerBean(msgBody);
        // The state text depends on the device's key value; a timer reported as not set is
        // dropped.
        String currentState = timerBean.getCurrentState(keyBean.getKey_value());

        //未设置状态则不显示该项定时信息
        if ("未设置".equals(currentState)) {
            return;
        }

        //确定是否是存在的定时器
        if (timerBean.isTimer()) {
            // Only records that isTimer accepts reach the list.
            addTimerToList(timerBean);//添加该定时数据
        }
    }

    private void addTimerToList(TimerBean timerBean) {

        // Every entry that isEquals the new timer is removed, so a repeated reply replaces the old
        // entry instead of adding a duplicate; the new timer then goes to the end of the list.
        for (Iterator<TimerBean> iterator = timerBeans.iterator(); iterator.hasNext(); ) {
            //比较两个定时器，是否有重复数据则移除
            TimerBean next = iterator.next();
            if (next.isEquals(timerBean)) {
                iterator.remove();
            }
        }
        //添加该定时器到列表
        timerBeans.add(timerBean);
        adapter.notifyDataSetChanged();
    }

    //发送指令
    private void sendCommand(String msgType, String msgBody) {
        // This uses the overload without a device type. Both callbacks are empty, so a failed send
        // is not reported and loading stays shown.
        SFDDeviceManager.sendCommand(msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {

            }

            @Override
            public void onFail(Object data, int code, String errMsg) {

            }
        });
    }

    /**
     * Add and edit share the request code, so a return from either one with UpdateTimeActivity's
     * result code rebuilds the list; any other return keeps it as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //编辑返回成功则刷新页面
        if (requestCode == TimingActivity.requestCode && UpdateTimeActivity.resultCode == resultCode) {
            //刷新列表
            refreshTimerList();
        }
    }
}
