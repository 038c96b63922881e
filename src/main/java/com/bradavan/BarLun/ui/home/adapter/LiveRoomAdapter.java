/*
 * List adapter for device keys in one room. convert picks a small icon and a row style from the
 * device type, showing a switch for switch-type devices and a forward arrow for all others. The
 * adapter can also send a state query to a single device through SFDDeviceManager, and it is
 * declared as a device message callback.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.List;

/**
 * Description: 客厅设备
 */
public class LiveRoomAdapter extends BaseQuickAdapter<HomeDeviceKeyBean, BaseViewHolder>
        implements DTIDeviceMessageCallback {


    public LiveRoomAdapter(int layoutResId, List<HomeDeviceKeyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDeviceKeyBean item) {
        helper.setText(R.id.title_name, item.getAlias());
        int iconRes = DeviceType.getDeviceSmallIcon(item.getDevice_type());
        boolean isSwitch = DeviceType.isSwitchDevice(item.getDevice_type());
        helper.setImageResource(R.id.commun_icon, iconRes);
        // The switch and the arrow take opposite visibility from the same flag, so exactly one of
        // them shows for any device type.
        helper.setVisible(R.id.check_box_switch, isSwitch);
        helper.setVisible(R.id.next_icon, !isSwitch);
        // Registering the switch as a child click target routes its taps to the adapter's
        // item-child click listener instead of the row click listener.
        helper.addOnClickListener(R.id.check_box_switch);
    }


    @Override
    public void onMessageReceive(String mac, String msgType, byte[] msgBody) {

    }

    public void sendQueryCommand(int position, HomeDeviceKeyBean item) {
        // Queries the device's state by its type and MAC, using the message type
        // DEVICE_STATE_QUERY and the fixed body "FE"; the outcome arrives in the callback below.
        SFDDeviceManager.sendCommand(item.getDevice_type(), item.getMac(),
                MsgType.DEVICE_STATE_QUERY, "FE",
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {

                    }
                });
    }
}
