/*
 * Turns a registration reply into a logged-in session the same way login does. Gson parses the
 * JSON into RegisterResult. On errcode 0 the uid and token are copied into UserManager, isLogin is
 * set, and both values are saved through PreferenceStore before success is reported. A non-zero
 * errcode reports the server message with code 0 rather than the server's own code. A null reply
 * or an exception is reported as a network error.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.RegisterResult;
import com.google.gson.Gson;

import org.json.JSONObject;

final class RegisterResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {

    final DTIOperateCallback callback;

    RegisterResponseListener(final DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        if (response == null) {
            callback.onFail("网络错误", 0, "response is null");
            return;
        }
        try {
            RegisterResult result = new Gson().fromJson(response.toString(), RegisterResult.class);
            if (result.getErrcode() == 0) {
                UserManager.mUid = result.getData().getUid();
                UserManager.mToken = result.getData().getToken();
                UserManager.isLogin = true;
                PreferenceStore.saveUid(UserManager.mContext, UserManager.mUid);
                PreferenceStore.saveToken(UserManager.mContext, UserManager.mToken);
                callback.onSuccess(result, 0);
            } else {
                callback.onFail(result.getErrmsg(), 0, response.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail("网络错误", 0, response.toString() + ",  Throwable : " + throwable.toString());
        }
    }
}
