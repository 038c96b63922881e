/*
 * Renders the tiles of one infrared device's control grid. An entry whose add flag is set becomes
 * an "add device" tile with the add icon and no edit button. Any other entry shows the switch
 * icon, its name and a visible edit button whose clicks go to the item-child click listener.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.ui.set.model.ControlBean;

import java.util.List;

public class InfrareItemAdapter extends BaseQuickAdapter<ControlBean, BaseViewHolder> {
    public InfrareItemAdapter(int layoutResId, List<ControlBean> data) {
        super(layoutResId, data);
    }
    /**
     * The shown methods never read or write this field.
     */
    private DeviceBean bean;

    @Override
    protected void convert(BaseViewHolder helper, ControlBean controlBean) {
        helper.addOnClickListener(R.id.image_edit);
        // A null entry leaves the row's views as they were last bound, so a recycled row would
        // keep its old content.
        if (controlBean != null) {
            if (controlBean.isAdd()) {
                helper.setImageResource(R.id.image, R.mipmap.but_add);
                helper.setText(R.id.textView88, "添加设备");
                // Hiding the edit icon on the add tile means only real controls can raise the
                // image_edit child click.
                helper.setVisible(R.id.image_edit,false);
            } else {
                helper.setImageResource(R.id.image, R.mipmap.but_switch1);
                helper.setText(R.id.textView88, controlBean.getDevice_name());
                helper.setVisible(R.id.image_edit,true);
                helper.addOnClickListener(R.id.image_edit);
            }
        }

    }


}
