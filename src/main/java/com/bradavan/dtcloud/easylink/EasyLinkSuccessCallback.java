/*
 * Reacts to EasyLink start results. A success with code 4000 begins LAN discovery through the
 * connector's DeviceConnect, while every other result is only logged.
 */
package com.bradavan.dtcloud.easylink;

import android.util.Log;

import com.bradavan.dtcloud.deviceconnect.DeviceConnect;

import io.fogcloud.easylink.helper.EasyLinkCallBack;

class EasyLinkSuccessCallback implements EasyLinkCallBack {

    final EasyLinkConnector connector;

    EasyLinkSuccessCallback(EasyLinkConnector connector){
        this.connector = connector;
    }

    @Override
    public void onSuccess(int code, String message) {
        Log.e(connector.TAG, "startEasyLink: onSuccess " + code + message);

        if (code == 4000) {
            Log.e(connector.TAG, "startEasyLink: DeviceConnectBroadcast");

            // The DeviceConnect is created once per run and cleared by the connector's stop. Its
            // callback is the shared singleton, which is the same object as connector. A repeated
            // 4000 leaves the threads running, because DeviceConnect.start catches the second
            // Thread.start.
            if (connector.deviceConnect == null) {
                connector.deviceConnect = new DeviceConnect(connector.userName);
                connector.deviceConnect.setCallback(EasyLinkConnector.instance);
            }
            connector.deviceConnect.start();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Log.e(connector.TAG, "startEasyLink: onFailure " + code + message);
    }
}
