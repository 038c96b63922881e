/*
 * Posts to device/rename; the device is addressed by its data id, not its mac.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 重命名设备
 */
public class RenameDeviceRequest extends BaseRequest {

    public RenameDeviceRequest(String uid, String token, String dataId, String name) {
        super("device/rename");
        put("uid", uid);
        put("token", token);
        put("id", dataId);
        put("name", name);
    }
}
