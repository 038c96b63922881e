/*
 * List adapter for device notices; BaseQuickAdapter calls convert once per visible row to fill in
 * the notice text and its time.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.result.GetDeviceNoticeListResult;
import com.bradavan.commondlibs.utils.DateUtils;

import java.util.List;

public class AlarmMsgAdapter extends BaseQuickAdapter<GetDeviceNoticeListResult.DataInfo, BaseViewHolder> {


    public AlarmMsgAdapter(int layoutResId, List<GetDeviceNoticeListResult.DataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetDeviceNoticeListResult.DataInfo item) {
        helper.setText(R.id.text_msg, item.getContent());
        // The pattern "MM-dd HH:mm" drops the year and the seconds, so a notice shows as something
        // like 03-07 14:05.
        helper.setText(R.id.time_text, DateUtils.long2String(item.getCtime(), "MM-dd HH:mm"));
    }
}
