/*
 * Mutable holder filled through setters; every field stays null until its setter runs, and no
 * value is checked or derived.
 */
package com.bradavan.dtcloud.push;

/**
 * 配网、搜索或绑定得到的设备；dataId 为 "0" 表示未绑定
 */
public class DTConnectedDevice {

    private String mac;

    /**
     * Text, not a number: the unbound marker is the string "0", so compare with equals.
     */
    private String dataId;

    private String deviceId;

    private String moduleIp;

    private String type;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModuleIp(String moduleIp) {
        this.moduleIp = moduleIp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModuleIp() {
        return moduleIp;
    }

    public String getType() {
        return type;
    }
}
