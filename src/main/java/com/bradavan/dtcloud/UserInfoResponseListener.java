/*
 * Volley success listener for user-info requests. The JSON goes to UserManager.handleBaseResult
 * with UserInfoResult as the target class, instead of the BaseResult that the plain user listener
 * uses.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserInfoResult;

import org.json.JSONObject;

final class UserInfoResponseListener implements
        com.android.volley.Response.Listener<JSONObject> {
    final DTIOperateCallback callback;

    UserInfoResponseListener(final DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        UserManager.handleBaseResult(callback, response, UserInfoResult.class);
    }
}
