/*
 * Receives results from the access-point search link. A timeout is reported to the connect
 * callback as code 30100. Each connected device is wrapped in an ApDeviceConnectTask that is
 * posted through MainThreadRunner, and that task builds the record and reports success.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.deviceconnect.LinkListener;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

final class ApSearchConnectListener implements LinkListener {
    final DTIDeviceConnectCallback callback;

    ApSearchConnectListener(final DTIDeviceConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        callback.onFail(30100, "连接超时");
    }

    @Override
    public boolean onDeviceConnected(DeviceBasicInfo deviceBasicInfo) {
        String type = deviceBasicInfo.getType();

        System.out.println("apSearch type=" + type + ", mac=" + deviceBasicInfo.getMac());
        // Success is not reported here. It is reported when the posted task runs, which happens
        // after DeviceManager has subscribed the mac.
        MainThreadRunner.post(new ApDeviceConnectTask(this, deviceBasicInfo));
        return true;
    }
}
