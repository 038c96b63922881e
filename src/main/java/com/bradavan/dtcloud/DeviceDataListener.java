/*
 * Bridges a near-device operation to the caller's callback. Data is forwarded only for packet
 * types 6, 7, 11 and 13, and errors are posted to the main thread as ExecutionErrorTask.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.protocol.NearMessageSender.DeviceOperationListener;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class DeviceDataListener implements DeviceOperationListener {
    final int type;
    final DTIOperateCallback callback;

    DeviceDataListener(int type, DTIOperateCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onData(String mac, String operate) {
        // only these packet types report the data back to the caller
        if (type == 6 || type == 7 ||
                type == 11 ||
                type == 13) {
            // Unlike errors, data is delivered on the calling thread rather than posted; other
            // types get no callback at all.
            callback.onSuccess(operate, 0);
        }
    }

    @Override
    public void onError(int errorCode) {
        MainThreadRunner.post(new ExecutionErrorTask(this, errorCode));
    }
}
