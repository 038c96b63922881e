/*
 * Reacts to network broadcasts passed in by NetworkMonitor and keeps device state in line with
 * connectivity. Wi-Fi connect and disconnect start or stop the keep-alive and the UDP listener,
 * and losing Wi-Fi drops every near state. Each broadcast other than a supplicant change then
 * checks overall connectivity. Without connectivity, all remote states go off. With it, the server
 * is asked for fresh states: always after a Wi-Fi state change, otherwise only when every remote
 * state is already off. One log line per broadcast records the path taken.
 */
package com.bradavan.dtcloud.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;

import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.NetworkUtils;

final class NetworkStateReceiver implements NetworkStateObserver {

    @Override
    public void onNetworkStateReceive(Context context, Intent intent) {
        String action = intent.getAction();
        StringBuffer sbLog = new StringBuffer();
        sbLog.append("------action : " + action);
        // A supplicant change only adds its action to the log.
        if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
            boolean isConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED,
                    false);
            if (isConnected) {

            }
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Any detailed state other than CONNECTED, including the connecting states, is
                // treated as disconnected here.
                if (info.getDetailedState() == DetailedState.CONNECTED) {
                    sbLog.append("------TYPE_WIFI Connected");
                    DeviceNoticeManager.startKeepAlive();
                    DeviceNoticeManager.startBroadcastServer();
                } else {
                    sbLog.append("------TYPE_WIFI Disconnected");
                    DeviceNoticeManager.stopKeepAlive();
                    DeviceNoticeManager.stopBroadcastServer();
                    // Near state depends on the local network, so devices online only through it
                    // go offline now instead of waiting for the 30-second timeout.
                    DeviceStateManager.getInstance().clearNearStates();
                }
            }

            // After a Wi-Fi change the states are always refreshed when connectivity exists,
            // unlike in the branches below.
            if (NetworkUtils.isNetworkConnected(DeviceNoticeManager.appContext)) {
                sbLog.append("------Network Connected");
                DeviceStateManager.getInstance().refreshDeviceStates();
            } else {
                sbLog.append("------Network Disconnected");
                DeviceStateManager.getInstance().setAllRemoteStateOff();
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtils.isNetworkConnected(DeviceNoticeManager.appContext)) {
                sbLog.append("------Network Connected");
                boolean isAllRemoteStateOff = DeviceStateManager.getInstance()
                        .isAllRemoteOff();
                // Refreshes only when nothing is remote-on, which includes an empty device map, so
                // repeated connectivity broadcasts do not each query the server.
                if (isAllRemoteStateOff) {
                    DeviceStateManager.getInstance().refreshDeviceStates();
                }

            } else {
                sbLog.append("------Network Disconnected");
                DeviceStateManager.getInstance().setAllRemoteStateOff();
            }
        } else {
            if (NetworkUtils.isNetworkConnected(DeviceNoticeManager.appContext)) {
                sbLog.append("------Network Connected");
                boolean isAllRemoteStateOff = DeviceStateManager.getInstance()
                        .isAllRemoteOff();
                if (isAllRemoteStateOff) {
                    DeviceStateManager.getInstance().refreshDeviceStates();
                }
            } else {
                sbLog.append("------Network Disconnected");
                DeviceStateManager.getInstance().setAllRemoteStateOff();
            }

        }
        Logger.log("onNetworkStateReceive", sbLog.toString());

    }

}
