/*
 * Volley success listener for a device timers request. The JSON response goes to
 * DeviceManager.handleBaseResult with DeviceTimersResult, which decides success or failure and
 * what result object the caller's callback receives.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceTimersResult;

import org.json.JSONObject;

final class DeviceTimersResponseListener implements Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    DeviceTimersResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleDeviceTimersResponse(response);
    }


    public void handleDeviceTimersResponse(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, DeviceTimersResult.class);
    }
}
