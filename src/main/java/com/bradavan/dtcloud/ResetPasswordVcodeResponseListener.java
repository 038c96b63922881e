package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import org.json.JSONObject;

/**
 * Success listener that hands each response to UserManager.handleBaseResult, parsed as BaseResult.
 * No state is kept here.
 */
final class ResetPasswordVcodeResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    ResetPasswordVcodeResponseListener(final DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        UserManager.handleBaseResult(callback, response, BaseResult.class);
    }
}
