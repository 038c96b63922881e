/*
 * Collects form parameters in a map. On send, it wraps them in a Volley POST request that parses
 * the response body as JSON and hands it to the stored listener. Subclasses add parameters in
 * their constructors through put, and callers set listeners before calling send. A single request
 * queue, created lazily from DtCloudManager's context, is shared by all requests.
 */
package com.bradavan.dtcloud.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.bradavan.dtcloud.DtCloudManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备云的 HTTP 请求：向（测试或正式）地址 + path 以表单 POST 发送参数（都带 appid 与 sign），
 * 回复为 JSON {"errcode":…,"errmsg":…,"data":…}。send 与 execute 相同，setListener 与 setResponseListener 相同。
 */
public abstract class BaseRequest {

    private static RequestQueue queue;

    private final String path;

    private final Map<String, String> params = new HashMap<String, String>();

    private Response.Listener<JSONObject> listener;

    private Response.ErrorListener errorListener;

    protected BaseRequest(String path) {
        this.path = path;
        // Put first, so a subclass that puts the same key later overrides it.
        put("appid", DtCloudManager.getAppId());
        put("sign", DtCloudManager.getAppSign());
    }

    protected void put(String key, Object value) {
        // Null becomes an empty string and other values are stringified, so the int 3 becomes "3".
        params.put(key, value == null ? "" : String.valueOf(value));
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
        // The environment is checked on every send, not fixed at construction.
        String base = DtCloudManager.isTestEnvironment() ? DtCloudManager.getUrlTest() : DtCloudManager.getUrlFormal();
        // Class lock, so two threads sending for the first time cannot create two queues.
        synchronized (BaseRequest.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(DtCloudManager.getApplicationContex());
            }
        }
        queue.add(new FormRequest(base + path));
    }

    public void execute() {
        send();
    }

    private class FormRequest extends Request<JSONObject> {

        FormRequest(String url) {
            // The error listener is captured now, so setErrorListener must come before send; the
            // response listener is read only at delivery.
            super(Method.POST, url, errorListener);
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the response headers; a body that is not a JSON object
                // becomes a ParseError for the error listener.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
        }
    }
}
