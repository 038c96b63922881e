/*
 * Receives each device that DeviceSearchBroadcast reports from a local search.
 */
package com.bradavan.dtcloud.device.search;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;

public interface DeviceFoundListener {

    void onDeviceFound(DeviceBasicInfo deviceBasicInfo);
}
