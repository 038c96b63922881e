/*
 * Receives devices found by a search and reports those of the wanted type through the connect
 * callback. Each one is reported as a DTConnectedDevice built from the found MAC, module IP and
 * type, with data id "0".
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.search.DeviceFoundListener;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.util.StringUtils;

final class DeviceSearchListener implements DeviceFoundListener
{
    final int deviceType;

    final DTIDeviceConnectCallback callback;

    DeviceSearchListener(int type, DTIDeviceConnectCallback connectCallback) {
        deviceType = type;
        callback = connectCallback;
    }

    @Override
    public void onDeviceFound(DeviceBasicInfo basicInfo)
    {
        String foundType = basicInfo.getType();
        System.out.println("onSearch type=" + foundType + ", mac=" + basicInfo.getMac());
        // A deviceType of 0 accepts every device; otherwise the found type must equal its decimal
        // form, e.g. 7 accepts "7" and rejects "", null and "70".
        if (this.deviceType == 0 || !(StringUtils.isEmpty(foundType) || !foundType.equals("" + this.deviceType))){
            DTConnectedDevice device = new DTConnectedDevice();
            device.setMac(basicInfo.getMac());
            device.setDataId("0");
            device.setModuleIp(basicInfo.getModuleIp());
            device.setType(basicInfo.getType());

            callback.onSuccess(device);
        }
    }
}
