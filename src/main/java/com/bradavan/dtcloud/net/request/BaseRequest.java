package com.bradavan.dtcloud.net.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bradavan.dtcloud.DtCloudManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备云的 HTTP 请求：向（测试或正式）地址 + path 以 POST 发送 JSON 参数（都带 appid 与 sign），
 * 回复为 JSON {"errcode":…,"errmsg":…,"data":…}。send 与 execute 相同，setListener 与 setResponseListener 相同。
 */
public abstract class BaseRequest {

    private static RequestQueue queue;

    private final String path;

    private final JSONObject params = new JSONObject();

    private Response.Listener<JSONObject> listener;

    private Response.ErrorListener errorListener;

    protected BaseRequest(String path) {
        this.path = path;
        put("appid", DtCloudManager.getAppId());
        put("sign", DtCloudManager.getAppSign());
    }

    protected void put(String key, Object value) {
        try {
            params.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setResponseListener(Response.Listener<JSONObject> listener) {
        this.listener = listener;
    }

    public void setListener(Response.Listener<JSONObject> listener) {
        this.listener = listener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    protected Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void send() {
        String base = DtCloudManager.isTestEnvironment() ? DtCloudManager.getUrlTest() : DtCloudManager.getUrlFormal();
        synchronized (BaseRequest.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(DtCloudManager.getApplicationContex());
            }
        }
        queue.add(new JsonObjectRequest(Request.Method.POST, base + path, params, listener, errorListener));
    }

    public void execute() {
        send();
    }
}
