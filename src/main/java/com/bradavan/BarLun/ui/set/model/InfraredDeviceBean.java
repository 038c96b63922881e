/*
 * Gson fills these fields by their exact names, so renaming one leaves it empty. When a key is
 * absent, the getters return null for the strings and 0 for the ints.
 */
package com.bradavan.BarLun.ui.set.model;

import java.io.Serializable;

/**
 * 红外遥控器：start_key 为首个按键号，yaokong_type 为遥控器类型。随 Intent 传递。
 */
public class InfraredDeviceBean implements Serializable {

    private String id;
    private String device_name;
    private int start_key;
    private int yaokong_type;

    public String getId() {
        return id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getStart_key() {
        return start_key;
    }

    public int getYaokong_type() {
        return yaokong_type;
    }
}
