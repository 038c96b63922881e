/*
 * Base for Wi-Fi provisioning methods. Subclasses supply startLink to take network details, while
 * start and stop here only set and clear the app-wide connecting flag. It also runs an optional
 * device search: startSearch starts a search broadcast whose results reach the listener through
 * DeviceFoundAdapter. A watchdog thread reports failure and stops that search after 45 seconds.
 * stopSearch clears the running flag and ends both.
 */
package com.bradavan.dtcloud.deviceconnect;

import android.content.Context;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;
import com.bradavan.dtcloud.util.Logger;

public abstract class LinkManipulator implements DeviceConnectCallback {

    public LinkListener listener;
    private DeviceSearchBroadcast searchTask;
    private SearchTimeoutThread timeoutThread;

    /**
     * Volatile because the adapter and the watchdog read it on other threads; while it is false,
     * late search results and a late timeout do nothing.
     */
    volatile boolean running = false;

    /**
     * Polls every two seconds, so a cancel takes effect within two seconds and the timeout fires
     * between 45 and about 47 seconds after start. An interrupt ends the wait early and is handled
     * as a timeout unless the thread was cancelled.
     */
    class SearchTimeoutThread extends Thread {

        public volatile boolean cancelled = false;

        public int timeoutMillis = 45 * 1000;

        @Override
        public void run() {

            long startTime = System.currentTimeMillis();

            long time = 0;

            try {
                while (time < timeoutMillis) {
                    if (cancelled)
                        return;
                    Thread.sleep(2000);
                    time = System.currentTimeMillis() - startTime;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!cancelled) {
                Logger.log("LinkManipulator", "search time out");
                if (running) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    stopSearch();
                }
            }

        }
    }

    public abstract void startLink(Context context, String wifiName, String password, String user);

    public void start() {
        DeviceNoticeManager.setConnecting(true);
    }

    public void stop() {
        DeviceNoticeManager.setConnecting(false);
    }

    public void setListener(LinkListener listener) {
        this.listener = listener;
    }

    public void startSearch() {

        // A new search replaces any old one. The watchdog is created only when none exists, so
        // calling startSearch again does not restart the 45-second window.
        if (searchTask != null) {
            searchTask.stop();
        }
        searchTask = new DeviceSearchBroadcast("100");

        searchTask.setListener(new DeviceFoundAdapter(this));

        if (timeoutThread == null) {
            timeoutThread = new SearchTimeoutThread();
            timeoutThread.start();
        }

        // running is set before the search starts, so the adapter does not drop results that
        // arrive at once.
        this.running = true;
        searchTask.start();
    }

    public void stopSearch() {
        this.running = false;

        if (searchTask != null) {
            searchTask.stop();
            searchTask = null;
        }
        // Marking the watchdog cancelled lets it exit quietly, and dropping the reference makes
        // the next startSearch create a fresh one.
        if (timeoutThread != null) {
            timeoutThread.cancelled = true;
            timeoutThread = null;
        }
    }
}
