/*
 * Volley success listener for a device operation request. The JSON response goes to
 * DeviceManager.handleBaseResult with BaseResult, so only the common result fields are parsed
 * before the callback is told of success or failure.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

final class DeviceOperationResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    DeviceOperationResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleOperationResponse(response);
    }

    public void handleOperationResponse(JSONObject response) {
        DeviceManager.handleBaseResult(callback, response, BaseResult.class);
    }
}
