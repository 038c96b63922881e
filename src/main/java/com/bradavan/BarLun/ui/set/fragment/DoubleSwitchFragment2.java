/*
 * Shows and edits which remote key is bound to slot 2 of a double-control switch device. When the
 * view is set up it sends a query for slot 2. The matching reply arrives through the device
 * message listener and fills the name, label and status views. Tapping the select button opens
 * SelectSwitchActivity with a key bean tagged 2; a DeviceKeyBean later posted on EventBus with tag
 * 2 updates the views and is written back to the device as a set command. Both listeners are added
 * in onCreate and removed in onDestroy.
 */
package com.bradavan.BarLun.ui.set.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class DoubleSwitchFragment2 extends BaseSupportFragment implements SFDDeviceManager.OnMessageListener {
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.icon_bg)
    ImageView iconBg;
    @BindView(R.id.tv_statu)
    TextView tvStatu;
    @BindView(R.id.select_btn)
    TextView selectBtn;
    Unbinder unbinder;
    Unbinder unbinder1;
    @BindView(R.id.house_name)
    TextView houseName;
    /**
     * Key bound to slot 2. It stays null until a query reply or a selection arrives, and the first
     * tap on the select button creates an empty one.
     */
    DeviceKeyBean deviceKeyBean;
    /**
     * Target device, read from the arguments in initData. Every command uses its type and MAC, so
     * it must be set before initView sends the first query.
     */
    DeviceBean deviceBean;

    /**
     * Stores the device under "bean", the key initData reads it back from.
     */
    public static DoubleSwitchFragment2 newInstance(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", deviceBean);
        DoubleSwitchFragment2 fragment = new DoubleSwitchFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            deviceBean = (DeviceBean) bundle.getSerializable("bean");
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removals in onDestroy; without them the manager and the bus would keep
        // calling a destroyed fragment.
        SFDDeviceManager.addMessageListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        // The body "02" names the slot, and onMessage compares the reply's byte 8 against 2.
        sendQueryCommand("02");
    }
    public void sendQueryCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_DOUBLE_CONTROL_SWITCH_QUERY, msgBody);
    }


    /**
     * Success does nothing here because the visible result comes later through onMessage; a
     * failure only hides the loading indicator.
     */
    public void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(deviceBean.getDevice_type(),deviceBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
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
        // Loading is hidden for every incoming message, before any filtering, including replies
        // for other devices or slots.
        hideLoading();
        // At least 18 bytes keeps offsets 8 through 17 in range, and the case-insensitive MAC
        // match drops replies from other devices.
        if (MsgType.DEVICE_DOUBLE_CONTROL_SWITCH_QUERY.equals(msgType)&&msgBody.length>=18&&StringComUtils.equalsIgnoreCase(mac, deviceBean.getMac())) {
            int index = 2;
            // Byte 8, read unsigned, is the slot the reply describes; the slot 3 and 4 fragments
            // register the same way, and each keeps only replies for its own slot.
            int keyIndex = msgBody[8] & 0xff;
            if(index==keyIndex){
                deviceKeyBean = new DeviceKeyBean();
                // Bytes 9 to 16 (end index 17 is exclusive) become the key MAC as hex text. Byte
                // 17, read unsigned as 0 to 255, is stored as decimal text such as "3".
                byte[] keyMacBytes = Arrays.copyOfRange(msgBody, 9, 17);
                String keyMac = BinaryUtils.bytesToHexString(keyMacBytes);
                int keyValue = msgBody[17] & 0xff;
                deviceKeyBean.setMac(keyMac);
                deviceKeyBean.setKey_value(String.valueOf(keyValue));
                // A stored DeviceKey supplies the saved names. Without one, values 1 to 4 get
                // default labels 键1 to 键4, and any other value leaves textName unchanged.
                DeviceKey deviceKey = DeviceKey.getDeviceKeyByMac(keyMac, String.valueOf(keyValue));
                iconBg.setVisibility(View.VISIBLE);
                if(deviceKey!=null){
                    textName.setText(deviceKey.key_name);
                    textTime.setText(deviceKey.define_name);
                    textTime.setVisibility(View.VISIBLE);
                }else {
                    if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(), "1")) {
                        textName.setText("键1");
                    }
                    if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(), "2")) {
                        textName.setText("键2");
                    }
                    if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(), "3")) {
                        textName.setText("键3");
                    }
                    if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(), "4")) {
                        textName.setText("键4");
                    }
                }
                tvStatu.setText(deviceKeyBean.getSwitchX());
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_double_switch_fragment2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceKeySelect(DeviceKeyBean keyBean) {
        int index = 2;
        // Only beans tagged 2 belong to this slot, so selections meant for the other slot
        // fragments on the same bus are ignored.
        if(keyBean.getTag()==index){
            this.deviceKeyBean = keyBean;
            textName.setText(keyBean.getKey_name());
            textTime.setText(keyBean.getDefine_name());
            textTime.setVisibility(View.VISIBLE);
            iconBg.setVisibility(View.VISIBLE);
            if(keyBean!=null){
                saveKeyInfo(keyBean);
            }
        }
    }
    /**
     * Body is the device MAC, slot "02", the key MAC, then "0" and the key value; for key value 3
     * it ends in "03".
     */
    private void saveKeyInfo(DeviceKeyBean keyBean) {
        String message = deviceBean.getMac()+"02"+keyBean.getMac()+"0"+keyBean.getKey_value();
        sendSetCommand(message);
    }
    public void sendSetCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_DOUBLE_CONTROL_SWITCH_SET, msgBody);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @OnClick(R.id.select_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_btn:
                Bundle bundle = new Bundle();
                // An empty bean lets the picker open even before any query reply has arrived.
                if(deviceKeyBean==null){
                    deviceKeyBean = new DeviceKeyBean();
                }
                // Tag 2 travels with the bean so that onDeviceKeySelect can recognise the matching
                // selection.
                deviceKeyBean.setTag(2);
                bundle.putSerializable("bean", deviceKeyBean);
                startActivity(SelectSwitchActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
