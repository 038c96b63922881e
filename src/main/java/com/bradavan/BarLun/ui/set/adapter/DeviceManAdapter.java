/*
 * Shows device categories grouped under section headers. Header entries get their text from the
 * section's header field, and item entries get a title with the device count plus a category icon,
 * both taken from the wrapped category bean.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.ui.set.model.DeviceManaSection;

import java.util.List;

public class DeviceManAdapter extends BaseSectionQuickAdapter<DeviceManaSection, BaseViewHolder> {


    /**
     * The raw list must hold DeviceManaSection entries. The base class uses sectionHeadResId for
     * header entries and routes them to convertHead, and uses layoutResId and convert for the
     * rest.
     */
    public DeviceManAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DeviceManaSection item) {
        helper.setText(R.id.text_headler, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceManaSection item) {
        DeviceCategoryBean deviceCategoryBean = item.t;

        // The title joins the name and the count in brackets: category_name "Lamp" with
        // device_count 3 shows "Lamp (3)".
        helper.setText(R.id.name_title, deviceCategoryBean.getCategory_name() + " (" + deviceCategoryBean.getDevice_count() + ")");
        // The icon is picked by the category code, not by the name, so renaming a category keeps
        // its icon.
        int imgResId = DeviceType.getDevicelist(deviceCategoryBean.getDevice_category());
        helper.setImageResource(R.id.image, imgResId);

    }
}
