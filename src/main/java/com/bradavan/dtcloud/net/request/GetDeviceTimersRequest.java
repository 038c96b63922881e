/*
 * Posts to timer/list for one device, identified by mac, with the session uid and token.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 设备的定时器
 */
public class GetDeviceTimersRequest extends BaseRequest {

    public GetDeviceTimersRequest(String uid, String token, String mac) {
        super("timer/list");
        put("uid", uid);
        put("token", token);
        put("mac", mac);
    }
}
