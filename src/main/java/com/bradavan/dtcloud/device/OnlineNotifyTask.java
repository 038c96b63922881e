/*
 * Posted by DeviceStateManager.notifyOnline; calls onDeviceOnlineNotice on each registered state
 * listener. DTDeviceState.instance is called once per listener on the live DeviceState when the
 * task runs, not when the change happened.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.util.Logger;

class OnlineNotifyTask implements Runnable {
    final DeviceStateManager owner;

    final DeviceState deviceState;

    OnlineNotifyTask(DeviceStateManager manager, DeviceState deviceState) {
        super();
        this.owner = manager;
        this.deviceState = deviceState;
    }

    @Override
    public void run() {
        for (DTIDeviceStateCallback observer : owner.callbacks) {
            Logger.log("DeviceState", "down online:" + observer.getClass().getSimpleName());
            observer.onDeviceOnlineNotice(DTDeviceState.instance(deviceState));
        }
    }
}
