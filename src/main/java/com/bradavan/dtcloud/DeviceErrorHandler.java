package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class DeviceErrorHandler implements Response.ErrorListener
{
    final DTIOperateCallback callback;

    DeviceErrorHandler(DTIOperateCallback operateCallback) {
        callback = operateCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DeviceManager.handleErrorBase(callback, error);
    }
}
