package com.bradavan.dtcloud;

import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Sends every Volley error unchanged to UserManager.handleError together with the stored callback.
 */
final class PasswordLoginErrorListener implements
        com.android.volley.Response.ErrorListener {

    final DTIOperateCallback callback;

    PasswordLoginErrorListener(final DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UserManager.handleError(callback, error);
    }
}
