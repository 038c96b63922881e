/*
 * Pairs a device name, fixed at construction, with a selection flag that starts false; the name
 * has no getter.
 */
package com.bradavan.BarLun.model.bean;

public class DeviceSelectBean {

    private boolean isSelected;

    private String deviceName;

    public DeviceSelectBean(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
