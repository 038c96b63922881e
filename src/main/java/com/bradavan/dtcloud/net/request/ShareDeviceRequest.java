/*
 * Posts to device/share with the device's data id and the mobile number to share with.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 共享设备给手机号
 */
public class ShareDeviceRequest extends BaseRequest {

    public ShareDeviceRequest(String uid, String token, String dataId, String mobile) {
        super("device/share");
        put("uid", uid);
        put("token", token);
        put("id", dataId);
        put("mobile", mobile);
    }
}
