/*
 * List adapter for outlet timers. Each row shows the on and off times, the weekly repeat text and
 * a checkbox for whether the timer is enabled; taps on the checkbox go to the item-child click
 * listener.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.OutletTimerBean;

import java.util.List;

public class PowerTimingAdapter extends BaseQuickAdapter<OutletTimerBean, BaseViewHolder> {


    HomeDeviceKeyBean keyBean;

    public PowerTimingAdapter(HomeDeviceKeyBean keyBean, int layoutResId, List<OutletTimerBean> data) {
        super(layoutResId, data);
        this.keyBean = keyBean;
    }


    @Override
    protected void convert(BaseViewHolder helper, OutletTimerBean item) {
        // For an open time of 08:00 and a close time of 22:00 the row reads "08:00 开启 | 22:00 关闭".
        String format = item.getOpenTime() + " 开启" + " | " + item.getCloseTime() + " 关闭";
        helper.setText(R.id.tv_time, format);
        boolean open = item.isOpen();
        helper.setChecked(R.id.cb_switch, open);
        helper.setText(R.id.tv_week_repeat, "重复：" + item.getWeekStr());
        helper.addOnClickListener(R.id.cb_switch);

    }


}
