/*
 * Success hands over a filled DTConnectedDevice; failure gives an error code and a message.
 */
package com.bradavan.dtcloud.push;

/**
 * 配网、搜索和绑定的结果回调
 */
public interface DTIDeviceConnectCallback {

    void onSuccess(DTConnectedDevice device);

    void onFail(int errorCode, String message);
}
