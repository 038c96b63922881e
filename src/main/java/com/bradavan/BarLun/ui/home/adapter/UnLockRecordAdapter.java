/*
 * List adapter for lock records: each row shows the record's creation time as month-day
 * hour:minute with no year, and its content text as the record type, with no click targets
 * registered.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.ui.home.model.LockRocord;
import com.bradavan.commondlibs.utils.DateUtils;

import java.util.List;

public class UnLockRecordAdapter extends BaseQuickAdapter<LockRocord.DataBean, BaseViewHolder> {


    public UnLockRecordAdapter(int layoutResId, List<LockRocord.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockRocord.DataBean item) {
        helper.setText(R.id.tv_record_time, DateUtils.long2String(item.getCtime(), "MM-dd HH:mm"));
        helper.setText(R.id.tv_record_type, item.getContent());
    }


}
