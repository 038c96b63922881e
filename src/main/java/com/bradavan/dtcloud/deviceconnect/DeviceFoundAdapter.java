/*
 * Forwards devices found by a search broadcast to a LinkManipulator's listener, but only while
 * that manipulator's search is running.
 */
package com.bradavan.dtcloud.deviceconnect;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.search.DeviceFoundListener;

class DeviceFoundAdapter implements DeviceFoundListener {

    final LinkManipulator linkManipulator;

    DeviceFoundAdapter(LinkManipulator linkManipulator){
        this.linkManipulator = linkManipulator;
    }

    @Override
    public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
        if (linkManipulator.running) {
            boolean connectFlag = false;
            if (linkManipulator.listener != null) {
                connectFlag = linkManipulator.listener.onDeviceConnected(deviceBasicInfo);
            }
            // A true answer from the listener means the device is accepted, so the whole search
            // stops.
            if (connectFlag) {
                linkManipulator.stopSearch();
            }
        }
    }
}
