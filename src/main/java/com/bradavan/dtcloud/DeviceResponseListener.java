/*
 * Volley JSON listener that passes each response to DeviceManager.handleBaseResult, parsed as
 * SaveTimerResult, so the stored callback receives the success or failure.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.SaveTimerResult;

import org.json.JSONObject;

final class DeviceResponseListener implements Response.Listener<JSONObject> {
		
    final DTIOperateCallback callback;

    DeviceResponseListener(DTIOperateCallback operateCallback) {
        callback = operateCallback;
    }

		@Override
		public void onResponse(JSONObject response) {
			 handleResponse(response);
		}
		 /**
		  * Public, so a response obtained elsewhere can be fed through the same handling.
		  */
		 public void handleResponse(JSONObject response) {
		       DeviceManager.handleBaseResult(callback, response, SaveTimerResult.class);
		 }
}
