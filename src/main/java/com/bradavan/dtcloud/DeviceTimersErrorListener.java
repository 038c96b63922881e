package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener for device timers requests; every Volley failure goes to
 * DeviceManager.handleErrorBase.
 */
final class DeviceTimersErrorListener implements Response.ErrorListener {

    final DTIOperateCallback callback;

    DeviceTimersErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        DeviceManager.handleErrorBase(callback, volleyError);
    }
}
