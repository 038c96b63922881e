/*
 * Carries one device message and delivers it to every callback registered in DeviceNoticeManager.
 * Callbacks that also implement DTIDeviceMessageSourceCallback get the source string as well; the
 * others get only the MAC, type and body.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageSourceCallback;

final class MessageDispatchTask implements Runnable {

    final String mac;

    final String msgType;

    final byte[] msgBody;

    final String msgSource;

    MessageDispatchTask(String mac, String msgType, byte[] msgBody, String msgSource) {
        this.mac = mac;
        this.msgType = msgType;
        this.msgBody = msgBody;
        this.msgSource = msgSource;
    }

    @Override
    public void run() {
        // Iterates a snapshot of the copy-on-write list, so a callback may add or remove listeners
        // during dispatch.
        for (DTIDeviceMessageCallback callback : DeviceNoticeManager.callbacks) {
            if (callback instanceof DTIDeviceMessageSourceCallback) {
                DTIDeviceMessageSourceCallback sourceCallback = (DTIDeviceMessageSourceCallback) callback;
                sourceCallback.onMessageReceive(mac, msgType, msgBody, msgSource);
            } else {
                callback.onMessageReceive(mac, msgType, msgBody);
            }
        }
    }
}
