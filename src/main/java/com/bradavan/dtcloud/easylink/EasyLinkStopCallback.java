/*
 * Receives the result of stopping EasyLink and only logs the code and message under the
 * connector's tag; neither outcome changes the connector's state.
 */
package com.bradavan.dtcloud.easylink;

import android.util.Log;

import io.fogcloud.easylink.helper.EasyLinkCallBack;

class EasyLinkStopCallback implements EasyLinkCallBack {

    final EasyLinkConnector connector;

    EasyLinkStopCallback(EasyLinkConnector connector){
        this.connector = connector;
    }

    @Override
    public void onSuccess(int code, String message) {
        Log.e(connector.TAG, "stopEasyLink: onSuccess " + code + message);
    }

    @Override
    public void onFailure(int code, String message) {
        Log.e(connector.TAG, "stopEasyLink: onFailure " + code + message);
    }
}
