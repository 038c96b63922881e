/*
 * List adapter for infrared devices: for each row BaseQuickAdapter passes one bean to convert,
 * which writes only the device name into the title view, and no click targets are registered here.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;

import java.util.List;

/**
 * Description: 接入红外设备列表适配器
 */
public class InfraredAdapter extends BaseQuickAdapter<InfraredDeviceBean, BaseViewHolder> {


    public InfraredAdapter(int layoutResId, List<InfraredDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfraredDeviceBean item) {
        helper.setText(R.id.title_name, item.getDevice_name());
    }


}
