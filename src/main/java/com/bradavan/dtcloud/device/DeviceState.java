/*
 * Holds one device's local ("near") and server-reported ("remote") connectivity, and fires online
 * or offline notices when their combination changes. A device counts as online when either state
 * equals 1; -1 is the initial unknown value and counts as offline, like 0. Both setters compare
 * the online status before and after the change under the object's lock, and they call
 * DeviceStateManager only on a real transition.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.util.Logger;

public class DeviceState {

    private String mac;

    private String ip;

    /**
     * Wall-clock milliseconds of the latest setNearState(1). DeviceStateManager's check thread
     * turns the near state off once this is more than 30 seconds old.
     */
    private long nearStateTime;

    private int remoteState = -1;

    private int nearState = -1;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRemoteState(int remoteState) {
        Logger.log("DeviceState", "setRemoteState mac:" + mac + ", remoteState:" + remoteState);
        synchronized (this) {
            boolean oldIsOnline = nearState == 1 || this.remoteState == 1;
            Logger.log("DeviceState", "setRemoteState mac:" + mac + ", oldIsOnline:" + oldIsOnline);
            this.remoteState = remoteState;
            boolean newIsOnline = nearState == 1 || remoteState == 1;
            Logger.log("DeviceState", "setRemoteState mac:" + mac + ", newIsOnline:" + newIsOnline);
            // Example: with near at 1 and remote going from 0 to 1, the device is online both
            // before and after, so no notice is sent.
            if (!oldIsOnline && newIsOnline) {
                DeviceStateManager.getInstance().notifyOnline(this);
            } else if (oldIsOnline && !newIsOnline) {
                DeviceStateManager.getInstance().notifyOffline(this);
            }
        }
    }

    public void setNearState(int nearState) {
        Logger.log("DeviceState", "setNearState mac:" + mac + ", nearState:" + nearState);
        synchronized (this) {
            boolean oldIsOnline = this.nearState == 1 || remoteState == 1;
            this.nearState = nearState;
            // Every near-on report refreshes the time, even when the device is already on, which
            // acts as the heartbeat for the 30-second timeout.
            if (nearState == 1) {
                setNearStateTime(System.currentTimeMillis());
            }
            boolean newIsOnline = this.nearState == 1 || remoteState == 1;
            if (!oldIsOnline && newIsOnline) {
                DeviceStateManager.getInstance().notifyOnline(this);
            } else if (oldIsOnline && !newIsOnline) {
                DeviceStateManager.getInstance().notifyOffline(this);
            }
        }
    }

    public boolean isOnline() {
        return (nearState == 1 || remoteState == 1);
    }

    public boolean isNearOn() {
        return (nearState == 1);
    }

    public boolean isRemoteOn() {
        return (remoteState == 1);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 设备最后一次近程连接的时间
     * 
     * @return 设备最后一次近程连接的时间
     */
    public long getNearStateTime() {
        return nearStateTime;
    }

    /**
     * 设备最后一次近程连接的时间
     * 
     * @param nearStateOnLastTime 设备最后一次近程连接的时间
     */
    public void setNearStateTime(long nearStateOnLastTime) {
        this.nearStateTime = nearStateOnLastTime;
    }
}
