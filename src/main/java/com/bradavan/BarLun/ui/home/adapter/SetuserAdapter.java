/*
 * List adapter for lock users that shows each user's code and name.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.LockUserBean;

import java.util.List;

public class SetuserAdapter extends BaseQuickAdapter<LockUserBean, BaseViewHolder> {


    public SetuserAdapter(int layoutResId, List<LockUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockUserBean item) {
        helper.setText(R.id.tv_user_code, item.getUser_code());
        helper.setText(R.id.tv_nickname, item.getUser_name());
        // Edit and delete are both registered as child click targets, so one item-child click
        // listener receives both and must tell them apart by view id.
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_delete);
    }



}
