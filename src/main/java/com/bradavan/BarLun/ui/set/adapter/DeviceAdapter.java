/*
 * Binds each device key to a row that shows its key name, with a clickable edit view.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<DeviceKeyBean, BaseViewHolder> {

    public DeviceAdapter(int layoutResId, List<DeviceKeyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceKeyBean item) {
        helper.setText(R.id.tv_device_key_name, item.getKey_name());
        // Taps on edit_text go to the adapter's item-child click listener with the row position,
        // not to the item click listener.
        helper.addOnClickListener(R.id.edit_text);
    }
}
