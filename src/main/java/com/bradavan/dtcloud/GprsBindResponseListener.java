package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

import org.json.JSONObject;

/**
 * Handles the bind reply from MAC and numeric type only. No module IP is set, and the type is
 * stored as a decimal string, e.g. 7 becomes "7".
 */
final class GprsBindResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIDeviceConnectCallback callback;
    final String mac;
    final int type;

    GprsBindResponseListener(
            DTIDeviceConnectCallback connectCallback, String mac, int type) {
        callback = connectCallback;
        this.mac = mac;
        this.type = type;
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
            // errcode 0 and 400010 both count as success and require data.device_id and data.id.
            // Other codes are passed through with errmsg.
            if (result == 0 || result == 400010) {
                JSONObject data = response.getJSONObject("data");
                String deviceId = data.getString("device_id");
                String id = data.getString("id");
                DTConnectedDevice device = new DTConnectedDevice();
                device.setMac(mac);
                device.setDataId(id);
                device.setDeviceId(deviceId);
                device.setType("" + type);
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
