/*
 * Handles the package validation reply. Errcode 0 marks the package valid, saves that flag, starts
 * the MQTT service through DtCloudManager, and then reports success with no result object. A
 * non-zero errcode reports the server message as code 40001. A missing field or any other
 * exception reports an empty message as code 40000.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import org.json.JSONObject;

final class PackageValidationListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    PackageValidationListener(DTIOperateCallback operateCallback) {
        callback = operateCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        try {
            // A null reply throws at this point and is reported through the 40000 branch. The same
            // happens if DtCloudManager.mContext is unset when the log line reads it.
            int result = response.getInt("errcode");
            String errmsg = response.getString("errmsg");
            System.out.println("validPackage : " + response.toString() + "; name = " + DtCloudManager.mContext.getPackageName());
            if (result == 0) {
                DtCloudManager.isValidPackage = true;
                PreferenceStore.saveValidPackage(DtCloudManager.mContext, DtCloudManager.isValidPackage);
                DtCloudManager.startMQTTService();
                callback.onSuccess(null, 0);
            } else {
                callback.onFail(errmsg, 40001, null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail("", 40000, null);
        }
    }
}
