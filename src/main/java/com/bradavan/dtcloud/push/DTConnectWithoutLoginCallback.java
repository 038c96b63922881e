/*
 * Failure carries a numeric code with a text message; success carries only the mac.
 */
package com.bradavan.dtcloud.push;

/**
 * 免登录配网回调，成功时给出设备的mac
 */
public interface DTConnectWithoutLoginCallback {

    void onSuccess(String mac);

    void onFail(int errorCode, String message);
}
