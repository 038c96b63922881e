/*
 * Handles the JSON reply to a device-binding request made with a known DeviceBasicInfo, turning it
 * into either a DTConnectedDevice or a failure on the connect callback. Volley calls onResponse,
 * which delegates to handleResponse. Success needs errcode 0 or 400010 plus a data object holding
 * device_id and id. The mac, module IP and type come from deviceInfo and the two ids come from the
 * reply. DeviceManager subscribes the constructor's mac before success is reported.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

import org.json.JSONObject;

final class ConnectedDeviceResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIDeviceConnectCallback callback;
    final DeviceBasicInfo deviceInfo;
    final String mac;

    ConnectedDeviceResponseListener(
            DTIDeviceConnectCallback connectCallback, DeviceBasicInfo deviceInfo, String mac) {
        callback = connectCallback;
        this.deviceInfo = deviceInfo;
        this.mac = mac;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        if (response == null) {
            callback.onFail(404, "网络错误");
            return;
        }
        try {
            int result = response.getInt("errcode");
            String errmsg = response.getString("errmsg");
            // Both codes take the success path. For example, errcode 400010 with data
            // {"device_id":"d1","id":"7"} gives dataId "7" and deviceId "d1".
            if (result == 0 || result == 400010) {
                JSONObject data = response.getJSONObject("data");
                String deviceId = data.getString("device_id");
                String id = data.getString("id");
                DTConnectedDevice device = new DTConnectedDevice();
                device.setMac(deviceInfo.getMac());
                device.setDataId(id);
                device.setDeviceId(deviceId);
                device.setModuleIp(deviceInfo.getModuleIp());
                device.setType(deviceInfo.getType());
                DeviceManager.subscribeDevice(mac);
                if (callback != null) {
                    callback.onSuccess(device);
                }
            } else if (callback != null) {
                callback.onFail(result, errmsg);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (callback != null) {
                callback.onFail(404, response.toString() + "; Throwable : " + throwable.toString());
            }
        }
    }
}
