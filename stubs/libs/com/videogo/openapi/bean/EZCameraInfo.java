package com.videogo.openapi.bean;

import java.io.Serializable;

/**
 * Stand-in for the EZVIZ SDK's EZCameraInfo: one camera channel of a device, passed to the live
 * view as an Intent extra.
 */
public class EZCameraInfo implements Serializable {

    private final String deviceSerial;
    private final int cameraNo;

    public EZCameraInfo(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }
}
