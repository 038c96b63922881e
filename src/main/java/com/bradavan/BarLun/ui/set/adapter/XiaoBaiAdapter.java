/*
 * Binds each XiaobaiData.DataBean row of a BaseQuickAdapter list to its layout by writing only the
 * item's name into the textView97 view; nothing else is shown or kept.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.ui.set.model.XiaobaiData;

import java.util.List;

public class XiaoBaiAdapter extends BaseQuickAdapter<XiaobaiData.DataBean, BaseViewHolder>{
    public XiaoBaiAdapter(int layoutResId, List<XiaobaiData.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiaobaiData.DataBean item) {
        helper.setText(R.id.textView97,item.getName());
    }
}
