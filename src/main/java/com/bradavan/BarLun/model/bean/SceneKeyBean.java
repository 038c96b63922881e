/*
 * Holds one scene-to-device key binding as a Serializable bean. Its setters store values as given,
 * and two getters normalize on read: the key value collapses paired keys to their first key, and
 * the switch state falls back to "0" when it is empty. Every field must stay serializable for the
 * object to keep serializing as one unit.
 */
package com.bradavan.BarLun.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SceneKeyBean implements Serializable{

    private String pm_gateway_device_id;
    private String chang_jing_id;
    private String scene_name;
    private String is_default;
    private String device_sub_id;
    private String device_table;
    /**
     * Primitive int, so an instance that never had it set reports 0 rather than null.
     */
    private int device_type;
    private String pm_house_id;
    private String mac;
    private String key_value;
    private String alias;
    /**
     * Starts at "0" so that a fresh bean reads as switch state "0" without any setter call.
     */
    private String set_switch = "0";
    private String delay_time;
    private String ho_house_define_id;
    private String define_name;

    public String getPm_gateway_device_id() {
        return pm_gateway_device_id;
    }

    public void setPm_gateway_device_id(String pm_gateway_device_id) {
        this.pm_gateway_device_id = pm_gateway_device_id;
    }

    public String getChang_jing_id() {
        return chang_jing_id;
    }

    public void setChang_jing_id(String chang_jing_id) {
        this.chang_jing_id = chang_jing_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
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

    public String getPm_house_id() {
        return pm_house_id;
    }

    public void setPm_house_id(String pm_house_id) {
        this.pm_house_id = pm_house_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Maps "1,2" to "1" and "3,4" to "3" and returns anything else, null included, unchanged. The
     * field itself still holds the pair, so only reads through this getter see the collapsed form.
     */
    public String getKey_value() {
        if ("1,2".equals(key_value)) {
            return "1";
        }
        if ("3,4".equals(key_value)) {
            return "3";
        }
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * This getter writes back to the field. After setSet_switch(null) or setSet_switch(""), the
     * first read stores and returns "0", so the field is repaired in place rather than only in the
     * returned value.
     */
    public String getSet_switch() {
        if (TextUtils.isEmpty(set_switch))
            set_switch = "0";
        return set_switch;
    }

    public void setSet_switch(String set_switch) {
        this.set_switch = set_switch;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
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
}
