/*
 * Controls a single switch device over the device message channel. On open it sends a state query.
 * Each reply reaches onMessage, which sets the checkbox, the lamp image and the activity result
 * from a state byte chosen by the device's key count. A tap on the checkbox sends a flip command;
 * the checkbox is then changed only by a later state reply. The right title text opens the timer
 * list for the same device.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.EventUtil;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * 开关
 */
public class SwitchActivity extends BaseActivity implements View.OnClickListener, SFDDeviceManager.OnMessageListener {
    @BindView(R.id.switch_btn)
    CheckBox switchBtn;
    @BindView(R.id.light_image)
    ImageView lightImage;
    HomeDeviceKeyBean keyBean;
    Intent intent;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    DTIDeviceMessageCallback messageCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch;
    }

    @Override
    protected void initData() {
        intent = getIntent();
        keyBean = (HomeDeviceKeyBean) intent.getSerializableExtra(Constants.DATA_BEAN); //获取传入的keyBean
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //设置接收蓝牙回调
        DeviceManager.registerDeviceMessageCallback(messageCallback = new DTIDeviceMessageCallback() {
            @Override
            public void onMessageReceive(String mac, String msgType, byte[] msgBody) {
            }
        });
        // Device replies reach this page through this listener, because the DeviceManager callback
        // above discards every message. Both are removed in onDestroy.
        SFDDeviceManager.addMessageListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the managers from calling back into a destroyed activity.
        SFDDeviceManager.removeMessageListener(this);
        DeviceManager.unregisterDeviceMessageCallback(messageCallback);
    }

    /**
     * Last state read from a query reply; true means off.
     */
    boolean isClose;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        // keyBean is read in initData and must already be set when this runs.
        setTitleName(keyBean.getAlias());
        setTitleRightText("定时");

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap's own toggle is undone: the checkbox shows only the device's reply. Fast
                // double taps are ignored, so one tap sends only one control command.
                switchBtn.setChecked(!switchBtn.isChecked());
                if (!EventUtil.isFastDoubleClick()) {//判断是否是快速双击
                    showLoading();
                    sendControlCommand();
                }
            }
        });

        // Loading stays shown until the first message of any kind arrives in onMessage.
        showLoading();
        sendQueryCommand();//发送查询状态指令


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
                //跳转定时列表
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, keyBean);
                // The timer list is not started for a result, so changes made there do not come
                // back to this page.
                startActivity(TimingActivity.class, bundle);


                break;
        }
    }

    //收到的消息，做数据处理
    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Any incoming message hides loading, even one for another device or another message type.
        hideLoading();
        if (mac.equals(keyBean.getMac())) {
            if (MsgType.DEVICE_STATE_QUERY.equals(msgType)) {
                // 查询状态结果:  0x01是开，0x00是关
                String key_value = keyBean.getKey_value();
                // Example: with key_value "2" and a reply whose first byte is 0x01, byte 3
                // decides, and 0x00 there marks the switch off. Any key_value other than "1" or
                // "2" reads byte 5. A first byte other than 0x01 reads byte 1, whatever the key
                // count.
                if (msgBody[0] == 0x01) {
                    if ("1".equals(key_value)) {
                        // 一键
                        isClose = msgBody[1] == 0x00;
                    } else if ("2".equals(key_value)) {
                        // 两键
                        isClose = msgBody[3] == 0x00;
                    } else {
                        // 三键
                        isClose = msgBody[5] == 0x00;
                    }
                } else {
                    isClose = msgBody[1] == 0x00;
                }

                // The tag mirrors the state as "0" for off and "1" for on.
                switchBtn.setTag(isClose ? "0" : "1");
                switchBtn.setChecked(!isClose);
                lightImage.setImageResource(isClose ? R.mipmap.light_img_off : R.mipmap.light_img_on);

                // The extra is written into the launching intent itself, which is then handed back
                // as the result data.
                intent.putExtra("isclose",isClose);

                // Result code 300 with the isclose extra reports the latest state to the caller
                // when this page closes; each new reply overwrites it.
                this.setResult(300,intent);//返回isclose结果
            }
        }
    }

    //发送查询命令
    public void sendQueryCommand() {
        // The query body is the fixed "FE". Both callbacks are empty, so a failed send leaves
        // loading shown until some message arrives.
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), MsgType.DEVICE_STATE_QUERY, "FE", new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {

            }

            @Override
            public void onFail(Object data, int code, String errMsg) {

            }
        });
    }

    //控制命令
    public void sendControlCommand() {

        String msgBody = keyBean.getKey_value();
        // The body is the key value padded to two characters: "1" becomes "01", while "12" is sent
        // unchanged.
        if (msgBody.length() < 2) {
            msgBody = "0" + msgBody;
        }

        //发送（设备类型，mac ，msgType，msgBody，操作后的回调方法）
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), MsgType.DEVICE_FLIP, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {
                // Success and failure both only hide loading; the checkbox and image are changed
                // only in onMessage.
                hideLoading();
            }

            @Override
            public void onFail(Object data, int code, String errMsg) {
                hideLoading();
            }
        });
    }




}
