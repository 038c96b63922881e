/*
 * Posts to device/users for the device named by device_id, with the caller's uid and token.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 设备的用户
 */
public class GetDeviceUsersRequest extends BaseRequest {

    public GetDeviceUsersRequest(String uid, String token, String deviceId) {
        super("device/users");
        put("uid", uid);
        put("token", token);
        put("device_id", deviceId);
    }
}
