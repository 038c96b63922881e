/*
 * Builds a connected-device record for a device found by the access-point search and reports it as
 * a success on the owning listener's callback. ApSearchConnectListener creates it and posts it
 * through MainThreadRunner.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.push.DTConnectedDevice;

class ApDeviceConnectTask implements Runnable {
    final ApSearchConnectListener owner;
    final DeviceBasicInfo deviceInfo;

    ApDeviceConnectTask(ApSearchConnectListener apConnectListener, DeviceBasicInfo deviceInfo) {
        this.owner = apConnectListener;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        DTConnectedDevice device = new DTConnectedDevice();
        device.setMac(deviceInfo.getMac());
        // The data id is fixed at "0" and no device id is set. The HTTP-based connect listeners
        // read both of these from the reply data instead.
        device.setDataId("0");
        device.setModuleIp(deviceInfo.getModuleIp());
        device.setType(deviceInfo.getType());
        DeviceManager.subscribeDevice(deviceInfo.getMac());
        owner.callback.onSuccess(device);
    }
}
