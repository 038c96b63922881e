/*
 * Syncs local device state with the server list of devices bound to the user. On errcode 0, each
 * listed MAC gets a DeviceState, created and stored in DeviceStateManager if absent. Its remote
 * state is set from the parsed status, and the device is subscribed. The collected MAC-to-state
 * map is then passed to offlineUnbound. On 400011, setAllRemoteStateOff is called instead. Both
 * codes report success; other codes fail with the server errcode, and a null reply or parse error
 * fails with 404.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

final class UserDevicesResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    UserDevicesResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleUserDevicesResponse(response);
    }

    /**
     * 处理用户绑定的设备返回
     */
    public void handleUserDevicesResponse(JSONObject response) {
        if (response == null) {
            callback.onFail("网络错误", 404, "response is null");
            return;
        }
        try {
            UserDevicesResult r = new Gson().fromJson(response.toString(), UserDevicesResult.class);
            if (r.getErrcode() == 0) {

                HashMap<String, Integer> bindMacMap = new HashMap<>();

                // A missing data list throws on size(), and the catch below reports it as a
                // network error.
                int length = r.getData().size();
                for (int i = 0; i < length; i++) {
                    UserDevicesResult.DataBean bean = r.getData().get(i);

                    String mac = bean.getMac();
                    // Status arrives as a string. A non-numeric value throws
                    // NumberFormatException, which is caught below, so the whole reply fails even
                    // though earlier devices were already updated and subscribed.
                    int state = Integer.parseInt(bean.getStatus());
                    DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
                    if (deviceState == null) {
                        deviceState = new DeviceState();
                        deviceState.setMac(mac);
                        DeviceStateManager.getInstance().putDeviceState(mac, deviceState);
                    }
                    deviceState.setRemoteState(state);

                    DeviceManager.subscribeDevice(mac);
                    // If a MAC is listed twice, the map keeps the later state.
                    bindMacMap.put(mac, state);
                }

                DeviceStateManager.getInstance().offlineUnbound(bindMacMap);
            } else if (r.getErrcode() == 400011) {
                DeviceStateManager.getInstance().setAllRemoteStateOff();
            }
            if (r.getErrcode() == 0 || r.getErrcode() == 400011) {
                callback.onSuccess(r, 0);
            } else {
                callback.onFail(r.getErrmsg(), r.getErrcode(), response.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + t.toString());
        }
    }
}
