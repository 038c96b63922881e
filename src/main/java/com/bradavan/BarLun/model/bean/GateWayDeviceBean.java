/*
 * Read-only gateway record filled by deserialisation. status stays a string, so online checks
 * compare text, not numbers.
 */
package com.bradavan.BarLun.model.bean;

/**
 * 网关（中控）：status 为 "1" 时在线。
 */
public class GateWayDeviceBean {

    private String id;
    private String mac;
    private String status;

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getStatus() {
        return status;
    }
}
