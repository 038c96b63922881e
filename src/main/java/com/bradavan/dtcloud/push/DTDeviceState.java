/*
 * Copies mac and online from a DeviceState when created, so later changes to that DeviceState do
 * not show in the snapshot.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.DeviceState;

/**
 * 设备状态的快照，交给应用
 */
public class DTDeviceState {

    private String mac;

    private boolean online;

    public static DTDeviceState instance(DeviceState deviceState) {
        DTDeviceState state = new DTDeviceState();
        state.mac = deviceState.getMac();
        state.online = deviceState.isOnline();
        return state;
    }

    public String getMac() {
        return mac;
    }

    public boolean isOnline() {
        return online;
    }
}
