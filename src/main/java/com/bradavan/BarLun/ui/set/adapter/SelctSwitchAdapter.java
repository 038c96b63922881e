/*
 * Lists device keys with a key name, a defined name and a check box that mirrors each key's
 * selected flag.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;

import java.util.List;

public class SelctSwitchAdapter extends BaseQuickAdapter<DeviceKeyBean, BaseViewHolder> {

    /**
     * Set once in the constructor. None of the shown methods read it.
     */
    private final DeviceKeyBean deviceKeyBean;

    public SelctSwitchAdapter(int layoutResId, List<DeviceKeyBean> data, DeviceKeyBean deviceKeyBean) {
        super(layoutResId, data);

        this.deviceKeyBean = deviceKeyBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceKeyBean item) {
        helper.setText(R.id.textView70, item.getKey_name());
        helper.setText(R.id.textView75, item.getDefine_name());
        // The check box only reflects isSelected(). Toggling selection means updating the bean and
        // rebinding the row.
        helper.setChecked(R.id.checkBox, item.isSelected());
    }

}
