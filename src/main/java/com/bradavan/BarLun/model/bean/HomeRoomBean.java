/*
 * Represents one room on the home screen: its id, name, image, house id, position, house image URL
 * and the device keys it contains. It implements the adapter library's MultiItemEntity so it can
 * be fed to a multi-type list adapter. It is also Serializable, so each HomeDeviceKeyBean in the
 * list must be serializable too.
 */
package com.bradavan.BarLun.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeRoomBean implements MultiItemEntity, Serializable {

    private String id;
    private String define_name;
    private String image;
    private String pm_house_id;
    private String position;
    private String house_image_url;

    /**
     * The getter hands back this same list object, so callers that modify it change the room's own
     * list.
     */
    private List<HomeDeviceKeyBean> device_info;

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

    public String getHouse_image_url() {
        return house_image_url;
    }

    public void setHouse_image_url(String house_image_url) {
        this.house_image_url = house_image_url;
    }

    public List<HomeDeviceKeyBean> getDevice_info() {
        return device_info;
    }

    public void setDevice_info(List<HomeDeviceKeyBean> device_info) {
        this.device_info = device_info;
    }

    /**
     * Every room reports view type 0, so a multi-type adapter treats all rooms as one item type.
     * Returning different values would require the adapter to register a layout for each type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

}
