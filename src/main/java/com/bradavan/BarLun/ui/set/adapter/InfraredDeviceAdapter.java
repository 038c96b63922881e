/*
 * Shows a sectioned list in which header entries show their header text and item entries show the
 * text carried in the section's t field.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.ui.set.model.DeviceSection;

import java.util.List;

public class InfraredDeviceAdapter extends BaseSectionQuickAdapter<DeviceSection, BaseViewHolder> {


    public InfraredDeviceAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DeviceSection item) {
        // convertHead is called only for header entries, so item.t is not read here.
        helper.setText(R.id.text_headler, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSection item) {
        // setText requires item.t to be a CharSequence, so the section stores display text
        // directly rather than a device object.
        helper.setText(R.id.name_title, item.t);

    }

}
