/*
 * Provisions a device through the EasyLink library and then finds it on the LAN. startLink stores
 * the network name and password and builds the EasyLink object, and it must come before start.
 * start sends the credentials and launches a 45-second watchdog. When the library reports code
 * 4000, EasyLinkSuccessCallback starts a DeviceConnect broadcast whose replies come back to
 * onDeviceFound. A listener that accepts a device, or the watchdog on timeout, calls stop, which
 * tears everything down.
 */
package com.bradavan.dtcloud.easylink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.deviceconnect.DeviceConnect;
import com.bradavan.dtcloud.deviceconnect.LinkManipulator;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;

import io.fogcloud.easylink.api.EasyLink;
import io.fogcloud.easylink.helper.EasyLinkParams;

public class EasyLinkConnector extends LinkManipulator {

    final String TAG = EasyLinkConnector.class.getSimpleName();

    static EasyLinkConnector instance = null;

    private final long timeoutMillis = 45 * 1000;

    private final int runSecond = 20 * 1000;
    private final int sleepTime = 50;

    /**
     * Volatile because the watchdog and the DeviceConnect receive thread read it. It keeps start
     * from running twice and makes late results be ignored after stop.
     */
    private volatile boolean started = false;
    private EasyLink easyLink;
    private Context context = null;
    private EasyLinkParams params;

    DeviceConnect deviceConnect = null;
    String userName;

    private EasyLinkConnector() {
    }

    /**
     * Creates the single shared instance on the first call, checking again inside the class lock.
     * The constructor is private, so this is the only instance, and it is the one
     * EasyLinkSuccessCallback passes as callback.
     */
    public static EasyLinkConnector getInstance() {
        if (instance == null) {
            synchronized (EasyLinkConnector.class) {
                if (instance == null) {
                    instance = new EasyLinkConnector();
                }
            }
        }
        return instance;
    }

    @Override
    public void startLink(Context ctx, String wifiName, String password, String userName) {
        this.context = ctx;
        this.userName = userName;

        params = new EasyLinkParams();
        params.ssid = wifiName;
        params.password = password;
        params.runSecond = runSecond;
        params.sleeptime = sleepTime;

        // A new EasyLink object is made on each call. stop sets it to null, so startLink must be
        // called again before each new start.
        easyLink = new EasyLink(this.context);
    }

    @Override
    public void start() {
        super.start();

        // Only the first start after a stop sends credentials and creates a watchdog. If startLink
        // was never called, only the watchdog runs, and it reports failure after 45 seconds.
        if (!started) {
            started = true;

            if (easyLink != null) easyLink.startEasyLink(params, new EasyLinkSuccessCallback(this));

            Log.e(TAG, "startEasyLink: start");

            timeoutWatcher = new EasyLinkTimeoutWatcher();
            timeoutWatcher.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // started is cleared before the teardown, so replies and the watchdog do nothing while it
        // runs. Each part is stopped and then dropped, so the next start builds fresh ones.
        started = false;

        if (easyLink != null) easyLink.stopEasyLink(new EasyLinkStopCallback(this));
        easyLink = null;

        if (deviceConnect != null) deviceConnect.stop();
        deviceConnect = null;

        if (timeoutWatcher != null) timeoutWatcher.stopped = true;
        timeoutWatcher = null;
    }

    // DeviceConnectCallback
    @Override
    public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
        // Runs on the DeviceConnect receive thread; a true answer from the listener accepts the
        // device and stops both provisioning and discovery.
        if (started) {
            boolean connectFlag = false;
            if (listener != null) {
                connectFlag = listener.onDeviceConnected(deviceBasicInfo);
            }
            if (connectFlag) {
                stop();
            }
        }
    }

    private EasyLinkTimeoutWatcher timeoutWatcher = null;

    /**
     * Checks every three seconds, so the timeout fires between 45 and about 48 seconds after
     * start. Failure is reported only if the connector is still started, and the stop it calls is
     * the outer connector's.
     */
    class EasyLinkTimeoutWatcher extends Thread {
        public volatile boolean stopped = false;

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();

            long time = 0;

            try {
                while (time < timeoutMillis) {
                    if (stopped) {
                        return;
                    }
                    Thread.sleep(3000);
                    time = System.currentTimeMillis() - startTime;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!stopped) {
                Log.e(TAG, "easylink connect time out");

                if (started) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    EasyLinkConnector.this.stop();
                }
            }
        }
    }
}
