package com.bradavan.BarLun.model.bean;

/**
 * Pairs a device name with a selection flag that only setSelected changes.
 */
public class Device1Bean {

    private boolean isSelected;

    private String devcieName;

    public Device1Bean(String deviceName) {
        devcieName = deviceName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
