/*
 * Handles the server reply to an unsubscribe request for one device MAC. On errcode 0 or 400011 it
 * drops the local subscription through DeviceManager.unsubscribeDevice and reports success. Other
 * errcodes, a null reply and parse errors fail.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.google.gson.Gson;

import org.json.JSONObject;

final class UnsubscribeResponseListener implements Response.Listener<JSONObject> {
    final DTIOperateCallback callback;
    final String deviceMac;

    UnsubscribeResponseListener(DTIOperateCallback callback, String deviceMac) {
        this.callback = callback;
        this.deviceMac = deviceMac;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleUnsubscribeResponse(response);
    }

    public void handleUnsubscribeResponse(JSONObject response) {
        if (response == null) {
            callback.onFail("网络错误", 404, "response is null");
            return;
        }
        try {
            BaseResult r = new Gson().fromJson(response.toString(), BaseResult.class);
            if (r.getErrcode() == 0 || r.getErrcode() == 400011) {
                // The local unsubscribe runs before the callback, so the device is already
                // unsubscribed when onSuccess fires.
                DeviceManager.unsubscribeDevice(deviceMac);
                callback.onSuccess(r, 0);
            } else {
                // Unlike the null and exception paths, which use 404, this path forwards the
                // server errcode.
                callback.onFail(r.getErrmsg(), r.getErrcode(), response.toString());
            }
        } catch (Throwable t) {
            callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + t.toString());
        }
    }
}
