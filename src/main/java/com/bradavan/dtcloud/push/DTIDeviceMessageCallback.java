/*
 * Each call carries the sending device's mac, a type string and the raw body bytes.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备消息回调，在主线程调用
 */
public interface DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] msgBody);
}
