/*
 * Room-and-device response. data stays null when the JSON has no such key, and its HomeRoomBean
 * items travel with it when serialised.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.HomeRoomBean;

import java.util.List;

/**
 * house_define/get_house_define_device 的返回：房间及其设备。随 Bundle 传递，所以可序列化（继承 BaseResult）。
 */
public class HomeGetBindDeviceResult extends BaseResult {

    private List<HomeRoomBean> data;

    public List<HomeRoomBean> getData() {
        return data;
    }
}
