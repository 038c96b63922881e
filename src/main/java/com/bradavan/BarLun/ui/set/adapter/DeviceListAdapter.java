/*
 * Lists devices as rows with an icon chosen by device type and the device's name.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceBean;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public DeviceListAdapter(int layoutResId, List<DeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        // The icon depends only on the device_type code, which DeviceType maps to a drawable
        // resource id. Two devices of the same type share an icon and differ only in the name
        // line.
        int imgResId = DeviceType.getDeviceImageResourse(item.getDevice_type());
        helper.setImageResource(R.id.img_device, imgResId);
        helper.setText(R.id.tv_device_name, item.getDevice_name());
    }
}
