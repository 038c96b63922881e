package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for device users requests; every Volley failure goes to
 * DeviceManager.handleErrorBase.
 */
final class DeviceUsersErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    DeviceUsersErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
