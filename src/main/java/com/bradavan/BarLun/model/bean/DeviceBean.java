/*
 * One device record. It has no setters, so its fields are filled only by reflection-based
 * deserialisation such as Gson, by field name. Serializable lets it travel in Intents, and
 * MultiItemEntity lets a multi-type adapter show it.
 */
package com.bradavan.BarLun.model.bean;

import com.bradavan.BarLun.ui.set.model.ControlBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 网关下的一个子设备；红外设备的 device_list 为它的遥控器。
 * 随 Intent 传递，并作为多类型列表的条目（只有一种类型 0）。
 */
public class DeviceBean implements MultiItemEntity, Serializable {

    private String id;
    private String mac;// 设备mac
    private String device_name;
    private int device_type; // 设备类型
    /**
     * Java serialisation of this object also writes this list, so the list and its ControlBean
     * elements must be serializable too.
     */
    private List<ControlBean> device_list;

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public List<ControlBean> getDevice_list() {
        return device_list;
    }

    @Override
    public int getItemType() {
        // Every device reports type 0, so the adapter needs a layout registered for type 0.
        return 0;
    }
}
