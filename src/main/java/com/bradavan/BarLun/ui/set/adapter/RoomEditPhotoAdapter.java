/*
 * Wraps house background list entries for a list using the given item layout, and keeps the url
 * string passed in at construction in a final field.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.model.result.HouseBgListResult;

import java.util.List;

public class RoomEditPhotoAdapter extends BaseQuickAdapter<HouseBgListResult.DataBean, BaseViewHolder> {
    private final String url;

    public RoomEditPhotoAdapter(int layoutResId, List<HouseBgListResult.DataBean> data, String url) {
        super(layoutResId, data);

        this.url = url;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBgListResult.DataBean item) {

    }


}
