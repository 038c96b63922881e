/*
 * Lists infrared devices as rows that show only the device name.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;

import java.util.List;

public class InfraDeviceAdapter extends BaseQuickAdapter<InfraredDeviceBean, BaseViewHolder> {

    public InfraDeviceAdapter(int layoutResId, List<InfraredDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfraredDeviceBean item) {
        // The row shows only the device name. No child clicks are registered, so the host handles
        // taps through item clicks.
        helper.setText(R.id.name_title, item.getDevice_name());
    }

}
