/*
 * Describes one switchable device key: its table, mac, name, type, house and gateway ids, the key
 * number and name, the switch value, position and room, plus UI state such as the selection flag.
 * Most members are plain accessors. The exceptions are the key-number getter, which folds paired
 * keys into a single number, and toString, which dumps every field raw. Instances are Serializable
 * and carry a nested list of infrared devices.
 */
package com.bradavan.BarLun.model.bean;

import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceKeyBean implements Serializable {

    /**
     * UI selection state that lives on the data object. It is not transient, so it is serialized
     * and printed along with the device data.
     */
    private boolean isSelected;

    private String device_table;// 设备表名称
    private String mac;// 设备mac
    private String device_name;// 设备名称
    private int device_type; // 设备类型
    private String pm_house_id;
    private String pm_gateway_device_id;
    private String id;
    private String pid;
    private String key_value; // 开关号
    private String key_name; // 开关名称
    /**
     * The JSON key is "switch", which is a Java keyword and cannot be a field name, so the
     * annotation maps it onto switchX for Gson.
     */
    @SerializedName("switch")
    private String switchX; // 开关值
    private String device_position;// 位置
    private String ho_house_define_id;
    private String define_name; // 房间名称
    private String is_default;
    private int tag;
    private int scenetype;
    /**
     * Serializing this bean also serializes this list, so every element must itself be
     * Serializable or writing the object fails.
     */
    private List<InfraredDeviceBean> device_list;

    public List<InfraredDeviceBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<InfraredDeviceBean> device_list) {
        this.device_list = device_list;
    }

    public int getScenetype() {
        return scenetype;
    }

    public void setScenetype(int scenetype) {
        this.scenetype = scenetype;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getIs_default() {
        return is_default;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDevice_table() {
        return device_table;
    }

    public void setDevice_table(String device_table) {
        this.device_table = device_table;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getPm_house_id() {
        return pm_house_id;
    }

    public void setPm_house_id(String pm_house_id) {
        this.pm_house_id = pm_house_id;
    }

    public String getPm_gateway_device_id() {
        return pm_gateway_device_id;
    }

    public void setPm_gateway_device_id(String pm_gateway_device_id) {
        this.pm_gateway_device_id = pm_gateway_device_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Collapses a paired key string to its first key. A stored "1,2" reads back as "1" and "3,4"
     * reads back as "3". Any other value, including null or a pair such as "2,3", is returned
     * unchanged. The literal is on the left of equals, so a null field does not throw.
     * HomeDeviceKeyBean applies the same folding, so a change here should be mirrored there.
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
     * Stores the raw value, so the folding happens only on read. After setting "1,2", the getter
     * returns "1" while the field still holds "1,2".
     */
    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getSwitchX() {
        return switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public String getDevice_position() {
        return device_position;
    }

    public void setDevice_position(String device_position) {
        this.device_position = device_position;
    }

    public String getHo_house_define_id() {
        return ho_house_define_id;
    }

    public void setHo_house_define_id(String ho_house_define_id) {
        this.ho_house_define_id = ho_house_define_id;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so key_value appears raw. For
        // example, a stored "3,4" prints as key_value='3,4' even though getKey_value returns "3".
        return "DeviceKeyBean{" +
                "isSelected=" + isSelected +
                ", device_table='" + device_table + '\'' +
                ", mac='" + mac + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_type=" + device_type +
                ", pm_house_id='" + pm_house_id + '\'' +
                ", pm_gateway_device_id='" + pm_gateway_device_id + '\'' +
                ", id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", key_value='" + key_value + '\'' +
                ", key_name='" + key_name + '\'' +
                ", switchX='" + switchX + '\'' +
                ", device_position='" + device_position + '\'' +
                ", ho_house_define_id='" + ho_house_define_id + '\'' +
                ", define_name='" + define_name + '\'' +
                ", is_default='" + is_default + '\'' +
                ", tag=" + tag +
                ", scenetype=" + scenetype +
                ", device_list=" + device_list +
                '}';
    }
}
