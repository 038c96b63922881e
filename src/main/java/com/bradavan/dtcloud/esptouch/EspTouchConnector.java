/*
 * Provisions a device with ESP-Touch and then finds it on the LAN. startLink stores the network
 * name, password and user. start builds a task for the current access point and runs it on a new
 * thread through EspTouchRunnable. EspTouchResultListener handles each task result: it starts a
 * DeviceConnect broadcast and, on the first result, a 45-second watchdog, and device replies reach
 * onDeviceFound. A listener that accepts a device, a failed task or a timeout calls stop, which
 * cancels the task, the broadcast and the watchdog.
 */
package com.bradavan.dtcloud.esptouch;

import android.content.Context;

import com.bradavan.dtcloud.deviceconnect.DeviceConnect;
import com.bradavan.dtcloud.deviceconnect.LinkManipulator;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.NetworkUtils;

public class EspTouchConnector extends LinkManipulator {

    private final String TAG = EspTouchConnector.class.getSimpleName();

    private static EspTouchConnector instance = null;

    private final long timeoutMillis = 45 * 1000;

    private String ssid;
    private String password;
    private Context context;
    String user;

    TouchTask touchTask;

    DeviceConnect deviceConnect = null;

    boolean started = false;

    EspTouchTimeoutWatcher timeoutWatcher = null;

    private EspTouchConnector() {
    }

    public static EspTouchConnector getInstance() {
        if (instance == null) {
            synchronized (EspTouchConnector.class) {
                if (instance == null) {
                    instance = new EspTouchConnector();
                }
            }
        }
        return instance;
    }

    @Override
    public void startLink(Context ctx, String ssid, String password, String user) {
        this.context = ctx;

        this.ssid = ssid;
        this.password = password;

        this.user = user;
    }

    @Override
    public void start() {
        super.start();

        // There is no guard against repeats here: each call builds a new task and a new worker
        // thread and replaces the reference to any earlier task. The BSSID comes from the network
        // the phone is on at this moment.
        started = true;

        String bssid = NetworkUtils.getBssid(context);
        touchTask = new EspTouchClient(ssid, bssid, password, false, context);

        touchTask.setListener(touchListener);

        Thread thread = new Thread(new EspTouchRunnable(this));
        thread.start();
    }

    @Override
    public void stop() {
        super.stop();

        // started is cleared first, so a result or reply that arrives during teardown is ignored.
        // The watchdog is only flagged, and it exits at its next three-second check.
        started = false;

        if (touchTask != null) {
            touchTask.cancel();
            touchTask = null;
        }

        if (deviceConnect != null) {
            deviceConnect.stop();
            deviceConnect = null;
        }

        if (timeoutWatcher != null) {
            timeoutWatcher.stopped = true;
            timeoutWatcher = null;
        }
    }

    /**
     * A single listener object serves the connector for its whole lifetime and is handed to every
     * new task.
     */
    private TouchListener touchListener = new EspTouchResultListener(this);

    @Override
    public void onDeviceFound(DeviceBasicInfo info) {
        // Runs on the DeviceConnect receive thread; a true answer from the listener accepts the
        // device and stops everything.
        if (started) {
            boolean connectFlag = false;
            if (listener != null) {
                connectFlag = listener.onDeviceConnected(info);
            }
            if (connectFlag) {
                stop();
            }
        }
    }

    /**
     * The result listener creates this watchdog, not start, so the 45 seconds count from the first
     * task result. It checks every three seconds and reports failure only if the connector is
     * still started.
     */
    class EspTouchTimeoutWatcher extends Thread {
        public boolean stopped = false;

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
                Logger.log(TAG, "connect time out");

                if (started) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    EspTouchConnector.this.stop();
                }
            }
        }
    }
}
