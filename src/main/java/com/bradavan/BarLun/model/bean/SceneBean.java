/*
 * Describes one scene: its id, name, house id, default flag as a String, and the device keys it
 * includes. All members are plain accessors.
 */
package com.bradavan.BarLun.model.bean;

import java.io.Serializable;
import java.util.List;

public class SceneBean implements Serializable {

    private String chang_jing_id;
    private String scene_name;
    private String pm_house_id;
    private String is_default;

    /**
     * The getter returns this same list object. Because the class is Serializable, every
     * SceneKeyBean in the list must also be Serializable for the scene to be written out.
     */
    private List<SceneKeyBean> device_info;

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

    public String getPm_house_id() {
        return pm_house_id;
    }

    public void setPm_house_id(String pm_house_id) {
        this.pm_house_id = pm_house_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public List<SceneKeyBean> getDevice_info() {
        return device_info;
    }

    public void setDevice_info(List<SceneKeyBean> device_info) {
        this.device_info = device_info;
    }
}
