/*
 * Category list response. Under Gson, data is null rather than an empty list when the JSON has no
 * data key.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.DeviceCategoryBean;

import java.util.List;

/**
 * device_category/get_device_category 的返回：设备分类列表。
 */
public class CategoryListResult extends BaseResult {

    private List<DeviceCategoryBean> data;

    public List<DeviceCategoryBean> getData() {
        return data;
    }
}
