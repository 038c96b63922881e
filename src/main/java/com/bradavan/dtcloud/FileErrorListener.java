/*
 * Volley error listener for file requests. An error whose message is exactly "File Not Found" gets
 * its own failure message with code 0. Every other error goes to UserManager.handleError, the same
 * handler the user error listener uses.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class FileErrorListener implements Response.ErrorListener {

    final DTIOperateCallback callback;

    FileErrorListener(final DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if ("File Not Found".equals(error.getMessage())) {
            callback.onFail("文件不存在", 0, error.toString());
        } else {
            UserManager.handleError(callback, error);
        }
    }
}
