package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for deleting a device user; every Volley failure goes to
 * DeviceManager.handleErrorBase unchanged.
 */
final class DeleteDeviceUserErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    DeleteDeviceUserErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
