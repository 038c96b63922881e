package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for fetching a device's users; every Volley failure goes to
 * DeviceManager.handleErrorBase unchanged.
 */
final class GetDeviceUsersErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    GetDeviceUsersErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
