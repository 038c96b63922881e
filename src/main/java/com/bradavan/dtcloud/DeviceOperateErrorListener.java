package com.bradavan.dtcloud;

import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Volley error listener for device operations. Every failure is passed unchanged to
 * DeviceManager.handleErrorBase with the stored callback.
 */
final class DeviceOperateErrorListener implements
        com.android.volley.Response.ErrorListener {

    final DTIOperateCallback callback;

    DeviceOperateErrorListener(final DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DeviceManager.handleErrorBase(callback, error);
    }
}
