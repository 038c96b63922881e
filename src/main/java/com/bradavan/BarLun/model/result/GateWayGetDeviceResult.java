/*
 * Gateway list response. As read by Gson, data is null, not empty, when that key is missing from
 * the JSON.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.GateWayDeviceBean;

import java.util.List;

/**
 * gateway_device/get_device 的返回：房屋的网关列表，第一个为当前网关。
 */
public class GateWayGetDeviceResult extends BaseResult {

    private List<GateWayDeviceBean> data;

    public List<GateWayDeviceBean> getData() {
        return data;
    }
}
