/*
 * Volley error listener for the package validation request. Any transport error sets
 * DtCloudManager.isValidPackage to false and reports code 30000 with the error text, so a failed
 * check leaves the package marked invalid.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class PackageValidationErrorListener implements Response.ErrorListener {
    final DTIOperateCallback callback;

    PackageValidationErrorListener(DTIOperateCallback operateCallback) {
        callback = operateCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DtCloudManager.isValidPackage = false;
        callback.onFail(error.toString(), 30000, null);
    }
}
