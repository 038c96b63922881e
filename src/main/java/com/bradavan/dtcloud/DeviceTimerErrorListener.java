package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for a device timer request; every Volley failure goes to
 * DeviceManager.handleErrorBase.
 */
final class DeviceTimerErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    DeviceTimerErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
