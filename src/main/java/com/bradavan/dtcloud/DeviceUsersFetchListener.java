/*
 * Volley success listener for fetching a device's users. The JSON response goes to
 * DeviceManager.handleBaseResult with DeviceUsersResult, which decides success or failure and what
 * the callback receives, exactly as DeviceUsersResponseListener does.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.DeviceUsersResult;

import org.json.JSONObject;

final class DeviceUsersFetchListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    DeviceUsersFetchListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleDeviceUsersFetchResponse(response);
    }

    public void handleDeviceUsersFetchResponse(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, DeviceUsersResult.class);
    }
}
