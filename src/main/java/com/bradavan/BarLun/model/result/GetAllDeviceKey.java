/*
 * data is a list of lists: JSON [[a,b],[c]] gives two inner lists of sizes 2 and 1. A missing key
 * leaves it null.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.DeviceKeyBean;

import java.util.List;

/**
 * device_category/get_all_key_device 的返回：设备按键，列表的列表。
 */
public class GetAllDeviceKey extends BaseResult {

    private List<List<DeviceKeyBean>> data;

    public List<List<DeviceKeyBean>> getData() {
        return data;
    }
}
