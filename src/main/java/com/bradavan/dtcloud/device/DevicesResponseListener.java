/*
 * Applies the server's bound-device list to DeviceStateManager. A success result sets each listed
 * device's remote state and turns off devices missing from the list, while a 400011 result turns
 * every device remote-off. The request's LogTracker collects the outcome and is printed once per
 * response.
 */
package com.bradavan.dtcloud.device;

import com.android.volley.Response;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class DevicesResponseListener implements Response.Listener<JSONObject> {
    final DeviceStateManager.RemoteStateRequest request;

    DevicesResponseListener(DeviceStateManager.RemoteStateRequest remoteStateRequest) {
        this.request = remoteStateRequest;
    }

    public void onResponse(JSONObject object) {
        handleResponse(object);
    }

    public void handleResponse(JSONObject result) {
        if (result == null) {
            request.logger.append("response is null");
            request.logger.print();
        } else {
            try {
                // The JSON is serialized back to text and parsed by Gson into UserDevicesResult; a
                // parse failure is caught below and logged.
                UserDevicesResult data = new Gson().fromJson(result.toString(), UserDevicesResult.class);
                if (data.getErrcode() == 0) {

                    // Passing false leaves the remote states as they are.
                    DeviceStateManager.getInstance().setAllRemoteOffIfNeeded(request.uid, false);
                    HashMap<String, Integer> bindMacMap = new HashMap<String, Integer>();
                    int count = data.getData().size();
                    for (int i = 0; i < count; i++) {
                        UserDevicesResult.DataBean dataBean = data.getData().get(i);
                        String mac = dataBean.getMac();
                        // A non-numeric status throws NumberFormatException. The catch logs it,
                        // and the remaining devices and offlineUnbound are skipped.
                        int remoteStatus = Integer.parseInt(dataBean.getStatus());
                        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
                        if (deviceState == null) {
                            deviceState = new DeviceState();
                            deviceState.setMac(mac);
                            // Creates entries for bound devices never seen locally, so later near
                            // reports find them.
                            DeviceStateManager.getInstance().putDeviceState(mac, deviceState);
                        }
                        deviceState.setRemoteState(remoteStatus);
                        bindMacMap.put(mac, remoteStatus);
                    }
                    // Example: the list holds A=1 and B=0, and the map holds A, B and C. A is set
                    // on and B off, then C goes off because it is not in bindMacMap.
                    DeviceStateManager.getInstance().offlineUnbound(bindMacMap);
                    request.logger.append("has data " + count);
                } else if (data.getErrcode() == 0 || data.getErrcode() == 400011) {
                    DeviceStateManager.getInstance().setAllRemoteOffIfNeeded(request.uid, true);
                    request.logger.append("no data ");
                } else {
                    request.logger.append("else result " + data);
                }
            } catch (Throwable throwable) {
                request.logger.append("Exception : " + throwable.toString());
            }
            request.logger.print();
        }
    }
}
