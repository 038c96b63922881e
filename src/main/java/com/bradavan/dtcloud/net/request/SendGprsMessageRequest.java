/*
 * Posts to device/sendGprs; symbol and values are forwarded as given for the device with this mac.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 经云端向gprs设备透传数据
 */
public class SendGprsMessageRequest extends BaseRequest {

    public SendGprsMessageRequest(String uid, String token, String mac, String symbol, String values) {
        super("device/sendGprs");
        put("uid", uid);
        put("token", token);
        put("mac", mac);
        put("symbol", symbol);
        put("values", values);
    }
}
