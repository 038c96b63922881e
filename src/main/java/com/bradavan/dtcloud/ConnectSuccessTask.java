/*
 * Runnable that ConnectWithoutLoginListener posts to the main thread to report a matched device,
 * passing only that device's MAC to the success callback.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;

class ConnectSuccessTask implements Runnable {
    final ConnectWithoutLoginListener listener;
    final DeviceBasicInfo deviceInfo;

    ConnectSuccessTask(ConnectWithoutLoginListener listener, DeviceBasicInfo deviceInfo) {
        this.listener = listener;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        listener.callback.onSuccess(deviceInfo.getMac());
    }
}
