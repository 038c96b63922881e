/*
 * Link listener that waits for a device of one configured type. Each connected device is accepted
 * only if its reported type string equals that int in decimal. The result reaches the caller's
 * callback on the main thread through ConnectSuccessTask or ConnectTimeoutTask.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.deviceconnect.LinkListener;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.StringUtils;
import com.bradavan.dtcloud.push.DTConnectWithoutLoginCallback;

final class ConnectWithoutLoginListener implements LinkListener {
    final DTConnectWithoutLoginCallback callback;
    final int type;


    ConnectWithoutLoginListener(DTConnectWithoutLoginCallback callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onFailure() {
        // Every link failure is reported to the caller as a timeout.
        MainThreadRunner.post(new ConnectTimeoutTask(this));
    }

    @Override
    public boolean onDeviceConnected(DeviceBasicInfo deviceBasicInfo) {
        String foundType = deviceBasicInfo.getType();
        System.out.println("onConnect type=" + foundType + ", mac=" + deviceBasicInfo.getMac());
        boolean connect = false;
        // Example: with type 12, only the string "12" matches; a null or empty reported type is
        // rejected, and false is returned.
        if (!StringUtils.isEmpty(foundType) && foundType.equals(type + "")) {
            connect = true;
            MainThreadRunner.post(new ConnectSuccessTask(this, deviceBasicInfo));
        }
        return connect;
    }
}
