/*
 * Posts to device/bindGprs, where the device is identified by its imei instead of a mac, alongside
 * uid, token, type and name.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 绑定gprs设备
 */
public class BindGprsDeviceRequest extends BaseRequest {

    public BindGprsDeviceRequest(String uid, String token, String deviceType, String imei, String deviceName) {
        super("device/bindGprs");
        put("uid", uid);
        put("token", token);
        put("type", deviceType);
        put("imei", imei);
        put("name", deviceName);
    }
}
