package com.bradavan.BarLun.ui.set.model;

/**
 * One device key already chosen for a scene or sensor list: the sub-device mac and its key value.
 */
public class SelectBean {

    private final String mac;
    private final String keyvalue;

    public SelectBean(String mac, String keyvalue) {
        this.mac = mac;
        this.keyvalue = keyvalue;
    }

    public String getMac() {
        return mac;
    }

    public String getKeyvalue() {
        return keyvalue;
    }
}
