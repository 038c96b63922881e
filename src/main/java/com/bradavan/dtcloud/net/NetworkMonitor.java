/*
 * Registers a single receiver on the application context the first time getInstance is called.
 * Every matching broadcast goes to each observer currently in the list. The context passed to
 * later getInstance calls is ignored, and the monitor never unregisters the receiver.
 */
package com.bradavan.dtcloud.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 接收 Wi-Fi 与网络连接变化的广播，转给每个观察者
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;

    /**
     * Copy-on-write, so observers may add or remove themselves while onReceive iterates over a
     * snapshot.
     */
    private final CopyOnWriteArrayList<NetworkStateObserver> observers = new CopyOnWriteArrayList<NetworkStateObserver>();

    private NetworkMonitor(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Android calls onReceive on the main thread, so observers run there too.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (NetworkStateObserver observer : observers) {
                    observer.onNetworkStateReceive(context, intent);
                }
            }
        }, filter);
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    public void addObserver(NetworkStateObserver observer) {
        // Duplicates by equals are ignored, so each observer is called once per broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkStateObserver observer) {
        observers.remove(observer);
    }
}
