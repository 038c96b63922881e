/*
 * Posts to device/deleteUser: uid and token identify the caller, device_id names the device, and
 * del_uid names the user to remove.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 删除设备用户
 */
public class DeleteDeviceUserRequest extends BaseRequest {

    public DeleteDeviceUserRequest(String uid, String token, String deviceId, String delUid) {
        super("device/deleteUser");
        put("uid", uid);
        put("token", token);
        put("device_id", deviceId);
        put("del_uid", delUid);
    }
}
