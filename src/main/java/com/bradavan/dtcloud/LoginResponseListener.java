/*
 * Turns a login reply into session state. The JSON is serialised again and parsed by Gson into
 * LoginResult. On errcode 0 the uid and token are stored in UserManager's static fields, the user
 * is marked logged in, and both values are saved through PreferenceStore before success is
 * reported. Any other errcode passes the server message and code to onFail, and a null reply or a
 * parse failure is reported as a network error with code 0.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.google.gson.Gson;

import org.json.JSONObject;

final class LoginResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    LoginResponseListener(final DTIOperateCallback callback) {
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
            LoginResult loginResult = new Gson().fromJson(response.toString(), LoginResult.class);
            if (loginResult.getErrcode() == 0) {
                UserManager.mUid = loginResult.getData().getUid();
                UserManager.mToken = loginResult.getData().getToken();
                UserManager.isLogin = true;
                // Saving has to come after the static fields are assigned, because it reads the
                // values back from UserManager.
                PreferenceStore.saveUid(UserManager.mContext, UserManager.mUid);
                PreferenceStore.saveToken(UserManager.mContext, UserManager.mToken);
                callback.onSuccess(loginResult, 0);
            } else {
                callback.onFail(loginResult.getErrmsg(), loginResult.getErrcode(), response.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail("网络错误", 0, response.toString() + ",  Throwable : " + throwable.toString());
        }
    }
}
