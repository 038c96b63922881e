/*
 * Parses the Volley JSON response with Gson into BaseResult and reports success only when errcode
 * is 0. Every failure path passes error code 0, so callers can tell failures apart only by message
 * and detail.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Success listener for a message sent to a GPRS device over HTTP; only the common result fields are
 * read.
 */
final class GprsMessageResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    GprsMessageResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleGprsMessageResponse(response);
    }

    public void handleGprsMessageResponse(JSONObject response) {
        // A null response fails at once with a network error message.
        if (response == null) {
            callback.onFail("网络错误", 0, "response is null");
            return;
        }
        try {
            BaseResult r = new Gson().fromJson(response.toString(), BaseResult.class);
            if (r.getErrcode() == 0) {
                callback.onSuccess(r, 0);
            } else {
                // The server errcode is not forwarded; its errmsg becomes the message and the raw
                // JSON becomes the detail.
                callback.onFail(r.getErrmsg(), 0, response.toString());
            }
        } catch (Throwable t) {
            // Gson or other throwables are caught here, so the failure callback still fires,
            // carrying the JSON and the throwable text.
            t.printStackTrace();
            callback.onFail("网络错误", 0, response.toString() + ",  Throwable : " + t.toString());
        }
    }
}
