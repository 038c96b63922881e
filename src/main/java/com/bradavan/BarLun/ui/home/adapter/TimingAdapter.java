/*
 * List adapter for device timers. Each row shows the time, whether the timer turns the device on
 * or off, the weekly repeat text and an enable checkbox.
 */
package com.bradavan.BarLun.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.TimerBean;

import java.util.List;

public class TimingAdapter extends BaseQuickAdapter<TimerBean, BaseViewHolder> {


    HomeDeviceKeyBean keyBean;

    public TimingAdapter(HomeDeviceKeyBean keyBean, int layoutResId, List<TimerBean> data) {
        super(layoutResId, data);
        this.keyBean = keyBean;
    }


    @Override
    protected void convert(BaseViewHolder helper, TimerBean item) {
        helper.setText(R.id.tv_time, item.getTime());
        boolean open = item.isOpen();
        // The on/off action depends on the key value of the device key passed to the constructor,
        // so keyBean must be non-null before any row is bound.
        boolean isTimerOpen = item.isTimerOpen(keyBean.getKey_value());
        helper.setText(R.id.tv_device_play, isTimerOpen ? "开启设备" : "关闭设备");
        helper.setChecked(R.id.cb_switch, open);
        helper.setTextColor(R.id.tv_device_play, isTimerOpen ? 0xFF00D4C2 : 0xFFB0ADAC);
        helper.setText(R.id.tv_week_repeat, "重复：" + item.getWeekStr());
        helper.addOnClickListener(R.id.cb_switch);

    }


}
