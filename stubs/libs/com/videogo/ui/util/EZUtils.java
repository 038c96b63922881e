package com.videogo.ui.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Stand-in for the EZVIZ demo's EZUtils: the camera with the given index of a device.
 */
public final class EZUtils {

    private EZUtils() {
    }

    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraIndex) {
        return deviceInfo == null ? null : new EZCameraInfo(deviceInfo.getDeviceSerial(), cameraIndex);
    }
}
