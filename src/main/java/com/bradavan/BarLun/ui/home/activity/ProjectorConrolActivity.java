/*
 * Shows an infrared remote panel for one device and sends a key code for each button press.
 * initView reads an InfraredDeviceBean and a HomeDeviceKeyBean from intent extras. It then
 * inflates into flContent the panel layout picked by the bean's remote type, and attaches one
 * shared click listener to the panel's TextView buttons. A press adds the button's numeric tag to
 * the device's start key and sends the result, converted by BinaryUtils.int2HexStr, through
 * SFDDeviceManager. An infrared match or control message hides the loading indicator.
 */
package com.bradavan.BarLun.ui.home.activity;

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
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * 投影仪
 */

public class ProjectorConrolActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener  {

    @BindView(R.id.fl_content)
    FrameLayout flContent;


    InfraredDeviceBean deviceBean;
    HomeDeviceKeyBean keyBean;

    @Override
    protected void initView() {

        // The listener is registered in initView and removed in onDestroy.
        SFDDeviceManager.addMessageListener(this);
        Intent intent = getIntent();
        // The extras are read under the keys "bean" and "devicebean". deviceBean supplies the
        // title, the panel and the key base, and keyBean supplies the target device type and mac.
        deviceBean = (InfraredDeviceBean) intent.getSerializableExtra("bean");
        keyBean = (HomeDeviceKeyBean) intent.getSerializableExtra("devicebean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(deviceBean.getDevice_name());
        // The panel must be inflated before the lookup below, because control_layout is searched
        // inside flContent, so each panel layout needs a ConstraintLayout with that id.
        loadControlView(deviceBean.getYaokong_type());
        ConstraintLayout layout = flContent.findViewById(R.id.control_layout);
        setViewClickListener(layout);

    }

    private void loadControlView(int type) {
        int layoutId;
        // Types 1 to 7 choose the built-in panels, and any other value falls to the custom panel.
        switch (type) {
            case 1:
                // 电视
                layoutId = R.layout.control_tv;
                break;
            case 2:
                // 空调
                layoutId = R.layout.control_airconditioning;
                break;
            case 3:
                // 风扇
                layoutId = R.layout.control_fan;
                break;
            case 4:
                // 投影仪
                layoutId = R.layout.control_projector;
                break;
            case 5:
                // dvd
                layoutId = R.layout.control_dvd;
                break;
            case 6:
                // 机顶盒
                layoutId = R.layout.control_setbox;
                break;
            case 7:
                // 功放
                layoutId = R.layout.control_amplifier;
                break;

            default:
                layoutId = R.layout.control_custom;
        }

        View view = View.inflate(this, layoutId, null);
        // Clearing first keeps a single panel in flContent if this runs again.
        flContent.removeAllViews();
        flContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setViewClickListener(ViewGroup viewGroup) {
        // Only direct children are checked, so a TextView nested inside another group gets no
        // listener.
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                //对这个view作操作
                child.setOnClickListener(onClickListener);
            }
        }

    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button's tag must be a decimal number string, or Integer.parseInt throws.
            // Example: a start key of 100 and a tag of "5" give a key value of 105, which is
            // passed to BinaryUtils.int2HexStr and sent as the body.
            String tag = (String) v.getTag();
            int startKey = deviceBean.getStart_key();
            int keyValue = startKey + Integer.parseInt(tag);
            String hexStr = BinaryUtils.int2HexStr(keyValue);
            sendControlCommand(hexStr);
        }
    };

    /**
     * 发送按键指令
     */
    private void sendControlCommand(String keyValue) {

        showLoading();
        sendCommand(MsgType.DEVICE_INFRARED_CONTROL, keyValue);
    }

    private void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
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
    public void onMessage(String mac, String msgType, byte[] msgBody) {

        // The mac is not checked here, so a matching message type from any device hides the
        // loading indicator.
        if (MsgType.DEVICE_INFRARED_ENTRY_MATCH.equals(msgType)) {
            hideLoading();
        } else if (MsgType.DEVICE_INFRARED_EXIT_MATCH.equals(msgType)) {
            hideLoading();
        } else if (MsgType.DEVICE_INFRARED_CONTROL.equals(msgType)) {
            if (msgBody[0] == 0x01) {

            }
            hideLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_projector_conrol;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

}
