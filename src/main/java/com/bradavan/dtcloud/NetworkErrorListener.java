/*
 * Volley error listener that turns a request error into a message for the caller. No-connection
 * and timeout errors get their own text; anything else gets a general network error.
 */
package com.bradavan.dtcloud;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class NetworkErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    NetworkErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String errMsg;
        if (volleyError instanceof NoConnectionError) {
            errMsg = "网络连接错误";
        } else if (volleyError instanceof TimeoutError) {
            errMsg = "网络超时";
        } else {
            errMsg = "网络错误";
        }
        // Code 404 is sent for every error kind, whatever the real HTTP status; the Volley error
        // text goes in the detail.
        callback.onFail(errMsg, 404, volleyError.toString());
    }
}
