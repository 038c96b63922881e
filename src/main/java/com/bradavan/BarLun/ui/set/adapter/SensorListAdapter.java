/*
 * Lists sensors by device name. The delete view and the text layout report taps as child clicks.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceBean;

import java.util.List;

public class SensorListAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public SensorListAdapter(int layoutResId, List<DeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {

        helper.setText(R.id.title_name, item.getDevice_name());
        // Taps on tv_delete and on layout_tv both reach the item-child click listener with this
        // row's position.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.layout_tv);

    }
}
