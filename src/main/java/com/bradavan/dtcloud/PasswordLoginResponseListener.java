/*
 * Turns the login response into user state. A zero errcode stores the uid and token in
 * UserManager's statics and in PreferenceStore, then reports success. Any other errcode is passed
 * through with its message. A null response, or an exception while parsing or saving, reports code
 * 0 with "网络错误".
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Volley listener for the login request.
 */
final class PasswordLoginResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    PasswordLoginResponseListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleLoginResponse(response);
    }


    /**
     * 处理登录返回
     */
    public void handleLoginResponse(JSONObject response) {
        if (response == null) {
            callback.onFail("网络错误", 0, "response is null");
            return;
        }
        try {
            // Gson maps the response text onto LoginResult; fields absent from the JSON keep their
            // defaults.
            LoginResult r = new Gson().fromJson(response.toString(), LoginResult.class);
            if (r.getErrcode() == 0) {
                // Uid, token and isLogin are set and saved before onSuccess, so the callback
                // already sees a logged-in user.
                UserManager.mUid = r.getData().getUid();
                UserManager.mToken = r.getData().getToken();
                UserManager.isLogin = true;

                PreferenceStore.saveUid(UserManager.mContext, UserManager.mUid);
                PreferenceStore.saveToken(UserManager.mContext, UserManager.mToken);
                callback.onSuccess(r, 0);
            } else {
                // Unlike the failure paths around it, this one passes the server's own errcode to
                // the callback.
                callback.onFail(r.getErrmsg(), r.getErrcode(), response.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // The third argument carries the raw body plus the exception text for diagnosis.
            callback.onFail("网络错误", 0, response.toString() + ",  Throwable : " + t.toString());
        }
    }
}
