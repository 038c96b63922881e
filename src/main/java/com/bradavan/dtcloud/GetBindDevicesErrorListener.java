package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for the user's bound devices request; every Volley failure goes to
 * DeviceManager.handleErrorBase.
 */
final class GetBindDevicesErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    GetBindDevicesErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
