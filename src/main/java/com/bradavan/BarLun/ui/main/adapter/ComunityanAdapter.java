/*
 * Binds each notice entry from GetNoticeListResult into a list row that shows its time, topic and
 * content.
 */
package com.bradavan.BarLun.ui.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.result.GetNoticeListResult;
import com.bradavan.commondlibs.utils.DateUtils;

import java.util.List;

public class ComunityanAdapter  extends BaseQuickAdapter<GetNoticeListResult.DataBean, BaseViewHolder> {
    public ComunityanAdapter(int layoutResId, List<GetNoticeListResult.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNoticeListResult.DataBean item) {
        // ctime is formatted as month-day and 24-hour time, for example "03-05 14:30".
        helper.setText(R.id.tv_commu_time, DateUtils.long2String(item.getCtime(),"MM-dd HH:mm"));
        helper.setText(R.id.tv_title, item.getTopic());
        // The two leading tab characters indent the first line of the content text.
        helper.setText(R.id.tv_content, "\t\t"+item.getContent());
    }
}
