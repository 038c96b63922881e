package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Error listener that hands every Volley failure for user requests to UserManager.handleError.
 */
final class OpenLoginErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    OpenLoginErrorListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        UserManager.handleError(callback, volleyError);
    }
}
