/*
 * Filters linked devices by type and reports the outcome through a single connect callback. A link
 * failure posts a TimeoutRunnable to the main thread. A device whose type matches is handled in
 * one of two ways, depending on forwardCallback. Either its binding and the callback are handed to
 * DeviceManager, or it is reported right away on the main thread and then bound with no callback.
 * onDeviceConnected returns whether the device matched.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.deviceconnect.LinkListener;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.StringUtils;

final class DeviceConnectListener implements LinkListener
{
    final DTIDeviceConnectCallback callback;

    final int bindMode;

    final int deviceTypeId;

    final boolean forwardCallback;

    final String deviceName;

    DeviceConnectListener(DTIDeviceConnectCallback connectCallback, int deviceTypeId, boolean forwardCallback, int bindMode, String deviceName) {
        this.callback = connectCallback;
        this.deviceTypeId = deviceTypeId;
        this.forwardCallback = forwardCallback;
        this.bindMode = bindMode;
        this.deviceName = deviceName;
    }

    @Override
    public void onFailure()
    {
        MainThreadRunner.post(new TimeoutRunnable(this));
    }

    @Override
    public boolean onDeviceConnected(DeviceBasicInfo basicInfo) {
        boolean found = false;
        String type = basicInfo.getType();
        System.out.println("onConnect type=" + type + ", mac=" + basicInfo.getMac());
        // Matches only when the type string equals deviceTypeId in decimal, e.g. 12 accepts "12"
        // but rejects "13", "" and null.
        if (!(StringUtils.isEmpty(type) || !type.equals("" + deviceTypeId)))
        {
            found = true;

            if (forwardCallback) {
                DeviceManager.bindDeviceByMatchingNetwork(basicInfo, bindMode, deviceName, callback);
            } else {
                // Success is reported immediately here, so the bind below is given a null callback
                // and its outcome does not reach the caller.
                MainThreadRunner.post(new ConnectedDeviceRunnable(this, basicInfo));

                DeviceManager.bindDeviceByMatchingNetwork(basicInfo, bindMode, deviceName, null);
            }
        }
        return found;
    }
}
