/*
 * The boolean from onDeviceConnected lets a listener skip unrelated devices and keep the session
 * waiting.
 */
package com.bradavan.dtcloud.deviceconnect;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;

/**
 * 配网或搜索会话的结果：找到的设备交给 onDeviceConnected，返回 true 表示就是要找的设备、会话结束；超时则 onFailure
 */
public interface LinkListener {

    void onFailure();

    boolean onDeviceConnected(DeviceBasicInfo deviceBasicInfo);
}
