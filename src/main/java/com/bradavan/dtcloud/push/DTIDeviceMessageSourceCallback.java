/*
 * Implementers must also provide the three-argument method inherited from
 * DTIDeviceMessageCallback.
 */
package com.bradavan.dtcloud.push;

/**
 * 带消息来源的设备消息回调；msgSource 为 "near"（局域网）或 "remote"（云端）
 */
public interface DTIDeviceMessageSourceCallback extends DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] msgBody, String msgSource);
}
