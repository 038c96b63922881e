package com.bradavan.BarLun.ui.set.model;

import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the device management list: a group header (操作类 / 配置类) or one device category.
 */
public class DeviceManaSection extends SectionEntity<DeviceCategoryBean> {

    public DeviceManaSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public DeviceManaSection(DeviceCategoryBean bean) {
        super(bean);
    }
}
