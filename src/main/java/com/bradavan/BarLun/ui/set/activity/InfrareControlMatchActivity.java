/*
 * Pairs the keys of an infrared remote with a device. The remote's type picks a layout, and each
 * TextView directly inside its control_layout sends a key code when tapped. The toolbar's right
 * button asks the device to enter or leave match mode. The device's replies arrive through
 * SFDDeviceManager's message listener, which alone sets isMatching, updates the button text and
 * hides the loading dialog. Key taps send commands only after the device has confirmed match mode.
 * The listener is added in initView and removed in onDestroy.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.ui.set.model.ControlBean;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

public class InfrareControlMatchActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {

    /**
     * Remote description from the "bean" extra; it supplies the title, the layout type and
     * start_key, the base added to each button's tag.
     */
    ControlBean controlBean;
    /**
     * Target device from the "devicebean" extra; its type and mac address every command.
     */
    DeviceBean deviceBean;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    /**
     * Changed only when the device replies, never when a request is sent.
     */
    private boolean isMatching = false;


    @Override
    protected void initView() {
        Intent intent = getIntent();
        controlBean = (ControlBean) intent.getSerializableExtra("bean");
        deviceBean = (DeviceBean) intent.getSerializableExtra("devicebean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(controlBean.getDevice_name());
        setTitleRightText("进入配码");
        SFDDeviceManager.addMessageListener(this);
        // Must run before the lookup below, because control_layout is inside the inflated remote
        // layout.
        loadControlView(controlBean.getYaokong_type());
        ConstraintLayout constraintLayout = flContent.findViewById(R.id.control_layout);
        setViewClickListener(constraintLayout);
    }

    /**
     * Only direct children are scanned, so TextViews (Buttons included) nested in inner groups get
     * no listener.
     */
    private void setViewClickListener(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each wired view needs a numeric string tag, or parseInt throws; the tag is an offset
            // added to start_key, e.g. tag "3" with start key 16 gives 19, which is then converted
            // by int2HexStr.
            String tag = (String) view.getTag();
            int startKey = controlBean.getStart_key();
            String keyValue = BinaryUtils.int2HexStr(Integer.parseInt(tag) + startKey);
            sendMatchCommand(keyValue);
        }
    };

    /**
     * 发送配对指令
     */
    private void sendMatchCommand(String keyValue) {
        // Outside match mode only a hint is shown and nothing is sent.
        if (!isMatching) {
            ToastUtils.showToast("请先进入对码模式");
        } else {
            showLoading();
            sendCommand(MsgType.DEVICE_INFRARED_CONTROL, keyValue);
        }
    }

    /**
     * Success does nothing here because the reply arrives later through onMessage, which hides the
     * loading; a failure dismisses the dialog directly.
     */
    private void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(deviceBean.getDevice_type(), deviceBean.getMac(), msgType, msgBody,
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object result, int code) {

                    }

                    @Override
                    public void onFail(Object reason, int errorCode, String errorMessage) {
                        loadingDialog.dismiss();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrare_control_match;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public void onMessage(String mac, String msgType, byte[] msg) {
        // The device confirmed match mode, so key taps may now send.
        if (MsgType.DEVICE_INFRARED_ENTRY_MATCH.equals(msgType)) {
            hideLoading();
            showShortToast("进入配码模式");
            toolbar_right_text.setText("完成对码");
            isMatching = true;
        } else if (MsgType.DEVICE_INFRARED_EXIT_MATCH.equals(msgType)) {
            // Exit confirmed: the button goes back to offering match mode and key taps are blocked
            // again.
            showShortToast(msgType + "完成设置！");
            hideLoading();
            toolbar_right_text.setText("进入对码");
            isMatching = false;
        } else if (MsgType.DEVICE_INFRARED_CONTROL.equals(msgType)) {
            // The first reply byte is the result, 1 meaning success, so the reply must be at least
            // one byte long.
            if (msg[0] == 1) {
                ToastUtils.showToast("配码成功");
            } else {
                ToastUtils.showToast("配码失败");
            }
            hideLoading();
        }
    }


    /**
     * Types 1 to 7 map to specific remote layouts and any other value uses the custom one; earlier
     * content is removed so only one layout is ever present.
     */
    private void loadControlView(int type) {
        int layoutId;
        switch (type) {
            case 1:
                layoutId = R.layout.control_tv;
                break;
            case 2:
                layoutId = R.layout.control_airconditioning;
                break;
            case 3:
                layoutId = R.layout.control_fan;
                break;
            case 4:
                layoutId = R.layout.control_projector;
                break;
            case 5:
                layoutId = R.layout.control_dvd;
                break;
            case 6:
                layoutId = R.layout.control_setbox;
                break;
            case 7:
                layoutId = R.layout.control_amplifier;
                break;
            default:
                layoutId = R.layout.control_custom;
                break;
        }
        View contentView = View.inflate(this, layoutId, null);
        flContent.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flContent.addView(contentView, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops device messages from reaching this activity after it is destroyed.
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_rightTv:
                // Loading stays visible until the device replies through onMessage or the send
                // fails; the command to send is chosen by the current mode, with an empty body.
                showLoading();
                if (isMatching) {
                    sendCommand(MsgType.DEVICE_INFRARED_EXIT_MATCH, "");
                } else {
                    sendCommand(MsgType.DEVICE_INFRARED_ENTRY_MATCH, "");
                }
                break;
        }
    }
}
