/*
 * Fixed TouchTaskRunner settings: one link packet each second for up to 45 seconds to the device
 * port, with mode "esptouch".
 */
package com.bradavan.dtcloud.device.deviceconnect.esptouch.task;

import com.bradavan.dtcloud.device.protocol.DevicePacket;

public class DefaultTaskParameter implements TaskParameter {

    @Override
    public int getIntervalMillis() {
        return 1000;
    }

    @Override
    public int getTimeoutMillis() {
        return 45 * 1000;
    }

    @Override
    public int getTargetPort() {
        return DevicePacket.DEVICE_PORT;
    }

    @Override
    public String getLinkMode() {
        return "esptouch";
    }
}
