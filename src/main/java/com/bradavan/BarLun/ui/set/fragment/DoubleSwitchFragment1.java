/*
 * Shows and sets which key of another device is bound to key 1 of a double-control switch.
 * Device-message and EventBus registration happen in onCreate and are undone in onDestroy.
 * initView sends a query, and onMessage decodes the reply for this switch's mac into the name,
 * label and status views. The select button opens SelectSwitchActivity; a tagged DeviceKeyBean
 * posted back through EventBus updates the views and sends a set command to the switch.
 */
package com.bradavan.BarLun.ui.set.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.ui.set.activity.SelectSwitchActivity;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoubleSwitchFragment1 extends BaseSupportFragment implements SFDDeviceManager.OnMessageListener {
   @BindView(R.id.tv_statu)
    TextView tvStatu;
    Unbinder unbinder;
    @BindView(R.id.icon_bg)
    ImageView iconBg;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.select_btn)
    TextView selectBtn;
    Unbinder unbinder1;
    /**
     * deviceBean is the switch being configured, read in initData; deviceKeyBean is the key
     * currently shown as bound and stays null until a reply or a selection fills it.
     */
    DeviceBean deviceBean;
    DeviceKeyBean deviceKeyBean;
    @BindView(R.id.house_name)
    TextView houseName;


    public static DoubleSwitchFragment1 newInstance(final DeviceBean deviceBean){
        Bundle args = new Bundle();
        args.putSerializable("bean",deviceBean);
        DoubleSwitchFragment1 fragment = new DoubleSwitchFragment1();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // deviceBean must be set here before any command is sent, so the fragment should come from
        // newInstance.
        if (arguments!= null){
            deviceBean = (DeviceBean) arguments.getSerializable("bean");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onMessage receives messages from every device, not only this one, so it filters by type
        // and mac itself.
        SFDDeviceManager.addMessageListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView) {
        // The query goes out as soon as the view is built; its reply arrives later through
        // onMessage.
        sendQueryCommand("01");
    }

    public void sendQueryCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_DOUBLE_CONTROL_SWITCH_QUERY, msgBody);
    }

    public void sendCommand(String msgType, String msgBody) {
        // Success does nothing; the loading indicator is hidden only on failure or when any
        // message arrives.
        SFDDeviceManager.sendCommand(deviceBean.getDevice_type(), deviceBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object reason, int code, String errorMessage) {
                hideLoading();
            }
        });
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Loading is hidden for every incoming message, even those for other devices or message
        // types.
        hideLoading();

        if (MsgType.DEVICE_DOUBLE_CONTROL_SWITCH_QUERY.equals(msgType) && StringComUtils.equalsIgnoreCase(mac, deviceBean.getMac())) {
            // At least 18 bytes are needed because index 17 is read; shorter bodies are ignored.
            if (msgBody.length >= 18){
                // 第9字节：按键号
                int keyIndex = msgBody[8] & 0xFF;
                // Only replies for key index 1 are shown; other indices leave the views unchanged.
                if (keyIndex == 1) {
                    deviceKeyBean = new DeviceKeyBean();
                    // 第10-17字节：绑定键的mac
                    byte[] keyMacByte = Arrays.copyOfRange(msgBody, 9, 17);
                    String keyMac = BinaryUtils.bytesToHexString(keyMacByte);
                    // 第18字节：键值
                    int keyValue = msgBody[17] & 0xff;
                    deviceKeyBean.setMac(keyMac);
                    deviceKeyBean.setKey_value(String.valueOf(keyValue));
                    DeviceKey deviceKeyByMac = DeviceKey.getDeviceKeyByMac(keyMac, String.valueOf(keyValue));
                    iconBg.setVisibility(View.VISIBLE);
                    if (deviceKeyByMac != null){
                        textName.setText(deviceKeyByMac.key_name);
                        textTime.setText(deviceKeyByMac.define_name);
                        textTime.setVisibility(View.VISIBLE);
                    }else{
                        if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(),"1")){
                            textName.setText("键1");
                        }
                        if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(),"2")){
                            textName.setText("键2");
                        }
                        if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(),"3")){
                            textName.setText("键3");
                        }
                        if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(),"4")){
                            textName.setText("键4");
                        }
                    }
                    tvStatu.setText(deviceKeyBean.getSwitchX());
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_double_switch_fragment1;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceKeySelect(DeviceKeyBean deviceKeyBean){
        Log.d("tag_frag",deviceKeyBean.toString());
        // Only events tagged 1, the tag set before the selection screen opens, are handled; beans
        // with other tags are ignored.
        if (deviceKeyBean.getTag() == 1){
            this.deviceKeyBean = deviceKeyBean;
            textName.setText(deviceKeyBean.getKey_name());
            iconBg.setVisibility(View.VISIBLE);
            textTime.setText(deviceKeyBean.getDefine_name());
            textTime.setVisibility(View.VISIBLE);
            if (deviceKeyBean != null){
                saveKeyInfo(deviceKeyBean);
            }
        }
    }

    /**
     * For example, a key value of "2" yields the switch mac, then 01, then the key mac, then 02,
     * while a two-digit value such as "12" yields 012 at the end.
     */
    private void saveKeyInfo(DeviceKeyBean deviceKeyBean) {
        //开关的mac键值量化值
        String message = deviceBean.getMac() + "01" + deviceKeyBean.getMac() + "0" + deviceKeyBean.getKey_value();
        sendSetCommand(message);
    }

    public void sendSetCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_DOUBLE_CONTROL_SWITCH_SET, msgBody);
    }

    @OnClick(R.id.select_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_btn:
                Bundle bundle = new Bundle();
                // An existing bound key is reused so the selection screen receives the current
                // choice; otherwise an empty bean is sent.
                if (deviceKeyBean == null){
                    deviceKeyBean = new DeviceKeyBean();
                }
                deviceKeyBean.setTag(1);
                bundle.putSerializable("bean",deviceKeyBean);
                startActivity(SelectSwitchActivity.class, bundle);
                break;
        }
    }
}
