package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for device unbinding; every Volley failure goes to DeviceManager.handleErrorBase
 * unchanged.
 */
final class DeviceUnbindErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    DeviceUnbindErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
