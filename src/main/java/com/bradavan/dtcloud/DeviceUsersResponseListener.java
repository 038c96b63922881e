/*
 * Volley success listener for a device users request. The JSON response goes to
 * DeviceManager.handleBaseResult with DeviceUsersResult, which decides success or failure and what
 * result object the caller's callback receives.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceUsersResult;

import org.json.JSONObject;

final class DeviceUsersResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    DeviceUsersResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleDeviceUsersResponse(response);
    }

    public void handleDeviceUsersResponse(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, DeviceUsersResult.class);
    }

}
