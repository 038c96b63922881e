package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

/**
 * Handles responses exactly like DeviceBaseResultListener: parsed as BaseResult by
 * DeviceManager.handleBaseResult. The body itself performs no retry.
 */
final class DeviceBaseResultRetryListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    DeviceBaseResultRetryListener(DTIOperateCallback operateCallback) {
        callback = operateCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, BaseResult.class);
    }
}
