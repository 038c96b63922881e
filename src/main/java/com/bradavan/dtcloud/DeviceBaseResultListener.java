/*
 * Volley success listener for device operations whose reply needs only the base result shape.
 * onResponse passes the JSON straight to DeviceManager.handleBaseResult with BaseResult as the
 * target class, and that method reports to the operate callback.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

final class DeviceBaseResultListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    DeviceBaseResultListener(DTIOperateCallback operateCallback) {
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
