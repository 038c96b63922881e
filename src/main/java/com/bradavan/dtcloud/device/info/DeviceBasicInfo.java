/*
 * Immutable value built from a device reply; DeviceRegistry keys devices by its mac and passes the
 * module IP to DeviceStateManager.
 */
package com.bradavan.dtcloud.device.info;

/**
 * 局域网上回复的设备：mac、类型（十进制文本）和模块 IP
 */
public class DeviceBasicInfo {

    private final String mac;

    private final String type;

    private final String moduleIp;

    public DeviceBasicInfo(String mac, String type, String moduleIp) {
        this.mac = mac;
        this.type = type;
        this.moduleIp = moduleIp;
    }

    public String getMac() {
        return mac;
    }

    public String getType() {
        return type;
    }

    public String getModuleIp() {
        return moduleIp;
    }
}
