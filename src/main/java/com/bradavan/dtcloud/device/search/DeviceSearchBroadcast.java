/*
 * Adapts DeviceConnect to the search API. It owns one DeviceConnect, registers itself as its
 * callback, and forwards start, stop and each found device.
 */
package com.bradavan.dtcloud.device.search;

import com.bradavan.dtcloud.deviceconnect.DeviceConnect;
import com.bradavan.dtcloud.deviceconnect.DeviceConnectCallback;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;

/**
 * 局域网搜索：与配网后的查找是同一个广播（DeviceConnect），每个回复的设备交给监听者
 */
public class DeviceSearchBroadcast implements DeviceConnectCallback {

    private final DeviceConnect deviceConnect;

    /**
     * Unset until setListener is called; devices reported while it is null are dropped rather than
     * queued.
     */
    private DeviceFoundListener listener;

    public DeviceSearchBroadcast(String cmdUser) {
        deviceConnect = new DeviceConnect(cmdUser);
        deviceConnect.setCallback(this);
    }

    public void setListener(DeviceFoundListener listener) {
        this.listener = listener;
    }

    public void start() {
        deviceConnect.start();
    }

    public void stop() {
        deviceConnect.stop();
    }

    @Override
    public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
        if (listener != null) {
            listener.onDeviceFound(deviceBasicInfo);
        }
    }
}
