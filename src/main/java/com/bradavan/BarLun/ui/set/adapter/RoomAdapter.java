/*
 * Lists rooms by their defined name. Both the delete view and the whole item layout report taps as
 * child clicks.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.result.GetHouseListResult;

import java.util.List;

public class RoomAdapter extends BaseQuickAdapter<GetHouseListResult.DataBean, BaseViewHolder> {

    public RoomAdapter(int layoutResId, List<GetHouseListResult.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHouseListResult.DataBean item) {

        //名称
        helper.setText(R.id.name_room, item.getDefine_name());

        // Because item_layout is also registered as a child click, both delete and open taps
        // arrive at the item-child click listener, told apart by view id.
        helper.addOnClickListener(R.id.tv_delete);

        helper.addOnClickListener(R.id.item_layout);
    }
}
