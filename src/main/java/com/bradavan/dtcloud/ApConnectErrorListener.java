package com.bradavan.dtcloud;

import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

/**
 * Maps any Volley error to failure 30101, using the error's toString as the message. A null
 * callback is skipped.
 */
final class ApConnectErrorListener implements
        com.android.volley.Response.ErrorListener {

    final DTIDeviceConnectCallback callback;

    ApConnectErrorListener(final DTIDeviceConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onFail(30101, error.toString());
        }
    }
}
