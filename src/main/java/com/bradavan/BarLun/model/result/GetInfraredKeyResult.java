/*
 * Unlike the other list results, the key list sits under hong_wai_device rather than data. The
 * field name must match that key exactly, or it stays null.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.DeviceKeyBean;

import java.util.List;

/**
 * hong_wai_device/get_key_hong_wai_device 的返回：红外按键列表 hong_wai_device 在顶层。
 */
public class GetInfraredKeyResult extends BaseResult {

    private List<DeviceKeyBean> hong_wai_device;

    public List<DeviceKeyBean> getHong_wai_device() {
        return hong_wai_device;
    }
}
