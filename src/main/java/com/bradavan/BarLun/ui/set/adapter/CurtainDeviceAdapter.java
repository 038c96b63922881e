/*
 * List adapter that writes each curtain name string into the row's name_title view, using the row
 * layout passed to the constructor.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;

import java.util.List;

/**
 * Rows show only the curtain name.
 */
public class CurtainDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CurtainDeviceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name_title, item);
    }
}
