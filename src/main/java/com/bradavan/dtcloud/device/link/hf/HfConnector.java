/*
 * startLink must run before start, because start builds the link packet from the stored ssid and
 * password. start launches LinkThread, which blocks in TouchTaskRunner until one device replies.
 * That reply starts a DeviceConnect search, whose results come back through onDeviceFound.
 * linkThread serves as a run token: stop clears it and cancels the runner and the search, and
 * LinkThread reports a timeout only if its token still holds after 45 seconds.
 */
package com.bradavan.dtcloud.device.link.hf;

import android.content.Context;

import com.bradavan.dtcloud.device.deviceconnect.esptouch.task.DefaultTaskParameter;
import com.bradavan.dtcloud.device.deviceconnect.esptouch.task.TouchTaskRunner;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.deviceconnect.DeviceConnect;
import com.bradavan.dtcloud.deviceconnect.LinkManipulator;
import com.bradavan.dtcloud.esptouch.TouchListener;
import com.bradavan.dtcloud.esptouch.TouchResult;
import com.bradavan.dtcloud.util.Logger;

/**
 * 汉枫（HiFlying）方式配网，DeviceManager.WIFI_HF。单例；startLink 只记下参数，start 在自己的线程里发配网包
 * （TouchTaskRunner，方式 "hf"），第一个设备回复后用 DeviceConnect 找它，回复的设备交给 listener；
 * 找到、stop 或约 45 秒后结束，超时时 listener.onFailure。
 */
public class HfConnector extends LinkManipulator {

    /**
     * MwrConnector keeps its own instance, so the two modes never share this state.
     */
    private static HfConnector instance = null;

    /**
     * Matches DefaultTaskParameter's timeout and is measured from the start of LinkThread.
     */
    private final long timeoutMillis = 45 * 1000;

    /**
     * Goes into the link packet as its cmd and also tags the timeout log.
     */
    private final String mode;

    private Context context;
    private String ssid;
    private String password;
    private String user;

    /**
     * Blocks a second run on repeated start, and makes replies or found devices that arrive after
     * stop do nothing.
     */
    private boolean running = false;
    private TouchTaskRunner runner;
    private DeviceConnect deviceConnect;
    private LinkThread linkThread;

    protected HfConnector(String mode) {
        this.mode = mode;
    }

    public static HfConnector getInstance() {
        if (instance == null) {
            synchronized (HfConnector.class) {
                if (instance == null) {
                    instance = new HfConnector("hf");
                }
            }
        }
        return instance;
    }

    @Override
    public void startLink(Context context, String wifiName, String password, String user) {
        this.context = context;
        this.ssid = wifiName;
        this.password = password;
        this.user = user;
    }

    @Override
    public synchronized void start() {
        super.start();
        // A start during an active run still calls super.start but does not begin a second run.
        if (running) {
            return;
        }
        running = true;
        // Sent with an empty bssid and the network marked not hidden; only the link mode differs
        // from the defaults.
        runner = new TouchTaskRunner(ssid, "", password, context, new DefaultTaskParameter() {
            @Override
            public String getLinkMode() {
                return mode;
            }
        }, false);
        runner.setListener(new TouchListener() {
            @Override
            public void onResult(TouchResult result) {
                // Called on LinkThread for each new device reply; onLinked acts only on the first.
                onLinked();
            }
        });
        linkThread = new LinkThread();
        linkThread.start();
    }

    /**
     * 设备已收到路由器信息，开始在局域网上找它
     */
    private synchronized void onLinked() {
        if (running && deviceConnect == null) {
            // One DeviceConnect per run, using the user stored by startLink.
            deviceConnect = new DeviceConnect(user);
            deviceConnect.setCallback(this);
            deviceConnect.start();
        }
    }

    @Override
    public synchronized void stop() {
        super.stop();
        running = false;
        // Clearing the token makes a waiting LinkThread leave its loop and return without
        // reporting a timeout.
        linkThread = null;
        if (runner != null) {
            // Closes the runner's socket so a blocked execute returns.
            runner.cancel();
            runner = null;
        }
        if (deviceConnect != null) {
            deviceConnect.stop();
            deviceConnect = null;
        }
    }

    // DeviceConnectCallback
    @Override
    public void onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
        // Only a true return from the listener ends the run; false keeps the search going.
        if (running) {
            boolean connectFlag = false;
            if (listener != null) {
                connectFlag = listener.onDeviceConnected(deviceBasicInfo);
            }
            if (connectFlag) {
                stop();
            }
        }
    }

    class LinkThread extends Thread {

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // A local copy, since stop may clear the field in the meantime.
            TouchTaskRunner task = runner;
            if (task != null) {
                // Blocks until one device replies, the runner is cancelled, or its own 45 seconds
                // end. The loop then waits out the rest of the 45 seconds for the search; for
                // example, a reply at 10 s leaves 35 s for onDeviceFound.
                task.execute(1);
            }
            try {
                // Polls every 500 ms and ends early once stop or a new start replaces the token.
                while (linkThread == this && System.currentTimeMillis() - startTime < timeoutMillis) {
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Locked so that the token check and the timeout stop cannot interleave with stop or
            // start.
            synchronized (HfConnector.this) {
                if (linkThread != this) {
                    return;
                }
                Logger.log(mode, "link time out");
                if (listener != null) {
                    listener.onFailure();
                }
                stop();
            }
        }
    }
}
