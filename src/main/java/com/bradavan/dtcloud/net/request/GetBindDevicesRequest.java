/*
 * Posts to device/list with the session uid and token and the type parameter as given.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 用户绑定的设备列表
 */
public class GetBindDevicesRequest extends BaseRequest {

    public GetBindDevicesRequest(String uid, String token, String type) {
        super("device/list");
        put("uid", uid);
        put("token", token);
        put("type", type);
    }
}
