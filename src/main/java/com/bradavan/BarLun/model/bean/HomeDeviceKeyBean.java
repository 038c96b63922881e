/*
 * Describes one device key as it appears on the home screen. It holds the room name, image, house
 * id, position, alias, linked sub-device id, device table, type, mac, key number and infrared
 * device list, together with a UI open flag. Apart from the key-number getter, every member is a
 * plain accessor.
 */
package com.bradavan.BarLun.model.bean;

import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;

import java.io.Serializable;
import java.util.List;

public class HomeDeviceKeyBean implements Serializable {

    /**
     * UI expanded/open state. It is not transient, so it is serialized together with the device
     * fields.
     */
    private boolean isOpen;

    private String id;
    private String define_name; // 房间名称
    private String image;
    private String pm_house_id;
    private String position;
    private String alias;
    /**
     * Id of the linked sub-device that this key refers to.
     */
    private String device_sub_id;//关联的子设备id
    private String device_table;// 设备表名称
    private int device_type; // 设备类型
    private String mac;// 设备mac
    private String key_value; // 开关号
    private String device_position;// 位置
    private String is_default;
    /**
     * Because the class is Serializable, each InfraredDeviceBean in this list must also be
     * Serializable for the object to be written out.
     */
    private List<InfraredDeviceBean> device_list;

    public List<InfraredDeviceBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<InfraredDeviceBean> device_list) {
        this.device_list = device_list;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPm_house_id() {
        return pm_house_id;
    }

    public void setPm_house_id(String pm_house_id) {
        this.pm_house_id = pm_house_id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDevice_sub_id() {
        return device_sub_id;
    }

    public void setDevice_sub_id(String device_sub_id) {
        this.device_sub_id = device_sub_id;
    }

    public String getDevice_table() {
        return device_table;
    }

    public void setDevice_table(String device_table) {
        this.device_table = device_table;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Uses the same folding as DeviceKeyBean.getKey_value: "1,2" becomes "1", "3,4" becomes "3",
     * and any other value, including null, passes through unchanged. Keep the two getters in step
     * so both screens resolve a paired key to the same number.
     */
    public String getKey_value() {
        if ("1,2".equals(key_value)) {
            return "1";
        } else if ("3,4".equals(key_value)) {
            return "3";
        } else {
            return key_value;
        }
    }

    /**
     * Stores the raw string, so the folding above applies only when the value is read. There is no
     * toString here, so nothing else exposes the raw form.
     */
    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public String getDevice_position() {
        return device_position;
    }

    public void setDevice_position(String device_position) {
        this.device_position = device_position;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
