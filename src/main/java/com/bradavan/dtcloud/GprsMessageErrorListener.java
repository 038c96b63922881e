package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for GPRS messages sent over HTTP; every Volley failure goes to
 * DeviceManager.handleErrorBase.
 */
final class GprsMessageErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    GprsMessageErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
