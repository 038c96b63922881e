/*
 * Posts to device/bind with the user's uid and token and the device's type, mac, display name and
 * mode, plus BaseRequest's appid and sign.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 绑定设备，mode 1 配网后、2 局域网搜索后
 */
public class BindDeviceRequest extends BaseRequest {

    public BindDeviceRequest(String uid, String token, String deviceType, String mac, String deviceName, String mode) {
        super("device/bind");
        put("uid", uid);
        put("token", token);
        put("type", deviceType);
        put("mac", mac);
        put("name", deviceName);
        put("mode", mode);
    }
}
