package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;

import java.util.List;

/**
 * Description: 红外遥控类别列表适配器
 */
public class InrControlAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public InrControlAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Each row shows one category name. Taps arrive as whole-row item clicks, by position.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title_name, item);
    }


}
