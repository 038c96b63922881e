/*
 * Posted to the main thread when a matching device links. It copies MAC, module IP and type into a
 * DTConnectedDevice with data id "0" and subscribes that MAC through DeviceManager. Only after
 * subscribing does it report the device through the owning listener's callback.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.push.DTConnectedDevice;

class ConnectedDeviceRunnable
        implements Runnable
{
    final DeviceConnectListener owner;
    final DeviceBasicInfo deviceInfo;

    ConnectedDeviceRunnable(DeviceConnectListener listener, DeviceBasicInfo basicInfo)
    {
        owner = listener;
        deviceInfo = basicInfo;
    }

    @Override
    public void run()
    {
        DTConnectedDevice device = new DTConnectedDevice();
        device.setMac(deviceInfo.getMac());
        device.setDataId("0");
        device.setModuleIp(deviceInfo.getModuleIp());
        device.setType(deviceInfo.getType());

        DeviceManager.subscribeDevice(deviceInfo.getMac());
        owner.callback.onSuccess(device);
    }
}
