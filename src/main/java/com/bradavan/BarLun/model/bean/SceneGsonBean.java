/*
 * Holds one scene row as fifteen String fields with plain getters and setters and no logic. Every
 * value, including the device type and delay time, is kept and returned exactly as stored, while
 * SceneKeyBean carries the same field names but converts some of them.
 */
package com.bradavan.BarLun.model.bean;

public class SceneGsonBean {

    private String pm_gateway_device_id;
    private String chang_jing_id;
    private String scene_name;
    private String is_default;
    private String device_sub_id;
    private String device_table;
    /**
     * Kept as text here, whereas SceneKeyBean types it as int, so copying between the two beans
     * needs an explicit parse or format.
     */
    private String device_type;
    private String pm_house_id;
    private String mac;
    /**
     * Returned untouched, so a paired value such as "1,2" reaches callers whole, whereas
     * SceneKeyBean's getter collapses it to the first key.
     */
    private String key_value;
    private String alias;
    /**
     * Has no default, so it stays null until set, unlike SceneKeyBean, which starts at "0" and
     * restores "0" whenever it reads an empty value.
     */
    private String set_switch;
    /**
     * Stored as a string with no parsing or range check, so any unit or format is left to the code
     * that reads it.
     */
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

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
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

    public String getKey_value() {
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

    public String getSet_switch() {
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
