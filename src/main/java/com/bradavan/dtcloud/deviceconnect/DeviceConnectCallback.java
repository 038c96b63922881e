/*
 * Implemented by DeviceSearchBroadcast, which forwards each device to its DeviceFoundListener.
 */
package com.bradavan.dtcloud.deviceconnect;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;

/**
 * DeviceConnect 把每个回复的设备交给它（配网的各个连接器）
 */
public interface DeviceConnectCallback {

    void onDeviceFound(DeviceBasicInfo deviceBasicInfo);
}
