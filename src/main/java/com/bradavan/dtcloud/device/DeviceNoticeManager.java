/*
 * Static holder that runs the local-network services, a keep-alive task and the UDP
 * BroadcastServer, and starts each only while Wi-Fi is connected. init() must be called first: it
 * stores the context that the Wi-Fi checks read and creates the callback list that the message
 * methods use. Network changes reach NetworkStateReceiver, which starts or stops both services.
 * Device messages leave through dispatchMessage, which hands them to MainThreadRunner.
 */
package com.bradavan.dtcloud.device;

import android.content.Context;

import com.bradavan.dtcloud.device.keepalive.KeepAliveTask;
import com.bradavan.dtcloud.net.NetworkMonitor;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 1、播向
 * 2、心跳包
 */
public class DeviceNoticeManager {
    static Context appContext;

    private static NetworkStateObserver networkObserver = new NetworkStateReceiver();

    private static BroadcastServer broadcastServer = null;

    private static KeepAliveTask keepAlive = null;

    /**
     * True while a device connection is being made; DeviceStateManager's check thread reads it to
     * avoid restarting the keep-alive during that time.
     */
    private static boolean connecting = false;

    static CopyOnWriteArrayList<DTIDeviceMessageCallback> callbacks = null;

    public static void init(Context appcontext) {
        appContext = appcontext;
        callbacks = new CopyOnWriteArrayList<DTIDeviceMessageCallback>();
        NetworkMonitor.getInstance(appcontext).addObserver(networkObserver);
        startKeepAlive();
        startBroadcastServer();
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public static void setConnecting(boolean isConnectingDevice) {
        connecting = isConnectingDevice;
        // The keep-alive is paused while connecting and resumed afterwards; resuming still needs
        // Wi-Fi to be connected.
        if (isConnectingDevice) {
            stopKeepAlive();
        } else {
            startKeepAlive();
        }
    }

    public static void startBroadcastServer() {
        // The null check makes repeated calls harmless; DeviceStateManager's check thread calls
        // this every 5 seconds.
        if (NetworkUtils.isWifiConnected(appContext) && broadcastServer == null) {
            Logger.log("DeviceNoticeBroadcastServer", "startBroadcastServer");
            broadcastServer = new BroadcastServer();
            broadcastServer.start();
        }
    }

    static void stopBroadcastServer() {
        if (broadcastServer != null) {
            broadcastServer.stop();
            Logger.log("DeviceNoticeBroadcastServer", "stopBroadcastServer");
        }
        // Clearing the field lets the next startBroadcastServer build a fresh server, since a
        // stopped one cannot restart.
        broadcastServer = null;
    }

    public static void startKeepAlive() {
        if (NetworkUtils.isWifiConnected(appContext) && keepAlive == null) {
            keepAlive = new KeepAliveTask();
            keepAlive.start();
        }
    }

    public static void stopKeepAlive() {
        if (keepAlive != null) {
            keepAlive.stop();
        }
        keepAlive = null;
    }

    public static void addMessageCallback(DTIDeviceMessageCallback callback) {
        // Adding the same callback twice keeps a single entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeMessageCallback(DTIDeviceMessageCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public static void dispatchMessage(String mac, String msgType, byte[] msgBody,
            String msgSource) {
        try {
            // Callbacks run in a MessageDispatchTask posted through MainThreadRunner, so this
            // caller does not wait for them.
            MainThreadRunner.post(new MessageDispatchTask(mac, msgType, msgBody, msgSource));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
