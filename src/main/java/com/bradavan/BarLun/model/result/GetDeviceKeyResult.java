/*
 * Key list for a single device. data is filled from the data array by name, and stays null when
 * the response omits that key.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.DeviceKeyBean;

import java.util.List;

/**
 * 单个设备的按键查询（如 switch_device/get_single_switch_device）的返回：该设备的按键。
 */
public class GetDeviceKeyResult extends BaseResult {

    private List<DeviceKeyBean> data;

    public List<DeviceKeyBean> getData() {
        return data;
    }
}
