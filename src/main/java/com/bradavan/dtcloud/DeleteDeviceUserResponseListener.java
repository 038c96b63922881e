package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

/**
 * Success listener for deleting a device user; handleBaseResult parses into BaseResult, so only the
 * common result fields are read.
 */
final class DeleteDeviceUserResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    DeleteDeviceUserResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleDeleteDeviceUserResponse(response);
    }

    public void handleDeleteDeviceUserResponse(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, BaseResult.class);
    }
}
