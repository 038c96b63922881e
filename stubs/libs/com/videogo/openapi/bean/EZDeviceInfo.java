package com.videogo.openapi.bean;

import java.io.Serializable;

/**
 * Stand-in for the EZVIZ SDK's EZDeviceInfo: a camera of the account, by serial number.
 */
public class EZDeviceInfo implements Serializable {

    private final String deviceSerial;

    public EZDeviceInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
