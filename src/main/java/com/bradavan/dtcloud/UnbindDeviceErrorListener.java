package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener that passes every Volley failure unchanged to DeviceManager.handleErrorBase with
 * its callback.
 */
final class UnbindDeviceErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    UnbindDeviceErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
