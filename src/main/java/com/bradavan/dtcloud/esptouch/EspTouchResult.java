/*
 * Holds the outcome of one ESP-Touch attempt. Whether it succeeded, the device's BSSID and its
 * address are fixed at construction, while the cancel flag can change later.
 */
package com.bradavan.dtcloud.esptouch;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public class EspTouchResult implements TouchResult {
    private final boolean success;
    private final String bssid;

    private final InetAddress address;
    /**
     * An AtomicBoolean, so a cancel set on one thread is seen by a thread that reads the result.
     */
    private AtomicBoolean cancelled;

    public EspTouchResult(boolean isSuc, String bssid, InetAddress inetAddress) {
        this.success = isSuc;
        this.bssid = bssid;
        this.address = inetAddress;
        this.cancelled = new AtomicBoolean(false);
    }

    @Override
    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public String getBssid() {
        return this.bssid;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled.get();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

}
