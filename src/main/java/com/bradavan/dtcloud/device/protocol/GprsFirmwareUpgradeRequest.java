/*
 * Asks the cloud to start a firmware upgrade on a GPRS device. The constructor fills the form with
 * the user's uid, the current token, the device mac and the module type. executeAuto or
 * executeManual then adds the mode, attaches listeners that turn the JSON reply into callback
 * calls, and sends.
 */
package com.bradavan.dtcloud.device.protocol;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.net.request.BaseRequest;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import org.json.JSONObject;

/**
 * GPRS 设备的固件升级：设备不在局域网上，经云端 HTTP 请求 device/gprsUpgrade 下发（mode 为 auto 或 manual）
 */
public class GprsFirmwareUpgradeRequest extends BaseRequest {

    public GprsFirmwareUpgradeRequest(String mac, String uid, int moduleType) {
        super("device/gprsUpgrade");
        put("uid", uid);
        // The token is read once here, so a token refreshed after construction is not used.
        put("token", UserManager.getToken());
        put("mac", mac);
        put("module", moduleType);
    }

    public void executeAuto(DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        execute("auto", callback);
    }

    public void executeManual(DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        execute("manual", callback);
    }

    private void execute(String mode, final DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        put("mode", mode);
        setResponseListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply without errcode counts as failure 404; only 0 is success.
                int errcode = response.optInt("errcode", 404);
                if (errcode == 0) {
                    callback.onSuccess(new DTFirmwareUpgradeResult(), 0);
                } else {
                    callback.onFail(response.optString("errmsg"), errcode, response.toString());
                }
            }
        });
        setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and JSON parse failures also report 404, with the Volley error text as
                // detail.
                callback.onFail("网络错误", 404, error.toString());
            }
        });
        send();
    }
}
