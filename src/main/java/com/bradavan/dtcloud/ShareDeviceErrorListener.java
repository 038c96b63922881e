package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for sharing a device; every Volley failure goes to DeviceManager.handleErrorBase
 * unchanged.
 */
final class ShareDeviceErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    ShareDeviceErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
