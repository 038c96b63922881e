package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

/**
 * Success listener for device info; handleBaseResult parses into BaseResult, so only the common
 * result fields are read.
 */
final class DeviceInfoResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    DeviceInfoResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleDeviceInfoResponse(response);
    }

    public void handleDeviceInfoResponse(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, BaseResult.class);
    }
}
