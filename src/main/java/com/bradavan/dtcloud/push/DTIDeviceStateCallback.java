/*
 * Separate methods for coming online and going offline, each given a DTDeviceState snapshot.
 */
package com.bradavan.dtcloud.push;

/**
 * 设备上线、下线通知，在主线程调用
 */
public interface DTIDeviceStateCallback {

    void onDeviceOnlineNotice(DTDeviceState deviceState);

    void onDeviceOfflineNotice(DTDeviceState deviceState);
}
