/*
 * Reads the active network from ConnectivityManager to tell whether any network, or Wi-Fi in
 * particular, is connected, and reads the current Wi-Fi BSSID from WifiManager.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be both connected and of Wi-Fi type, so a Wi-Fi still connecting or an
        // active mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null active network, as when there is no connectivity, gives false.
        return info != null && info.isConnected();
    }

    public static String getBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getBSSID();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
