/*
 * Volley error callback for a remote-state request: appends the error to the request's LogTracker
 * and prints it, leaving every device state unchanged.
 */
package com.bradavan.dtcloud.device;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DevicesErrorListener implements Response.ErrorListener {

    final DeviceStateManager.RemoteStateRequest request;

    DevicesErrorListener(DeviceStateManager.RemoteStateRequest remoteStateRequest) {
        this.request = remoteStateRequest;
    }

    public void onErrorResponse(VolleyError volleyerror) {
        request.logger.append("error : " + volleyerror.toString());
        request.logger.print();
    }
}
