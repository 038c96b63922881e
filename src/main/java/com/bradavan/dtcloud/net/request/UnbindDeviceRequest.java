/*
 * Posts to device/unbind, addressing the device by its data id, with the session uid and token.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 解绑设备
 */
public class UnbindDeviceRequest extends BaseRequest {

    public UnbindDeviceRequest(String uid, String token, String dataId) {
        super("device/unbind");
        put("uid", uid);
        put("token", token);
        put("id", dataId);
    }
}
