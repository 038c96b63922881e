package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

/**
 * Success listener for switching a timer, handled exactly like DeviceBaseResultListener: parsed as
 * BaseResult by DeviceManager.handleBaseResult.
 */
final class TimerSwitchResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    TimerSwitchResponseListener(DTIOperateCallback operateCallback) {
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
