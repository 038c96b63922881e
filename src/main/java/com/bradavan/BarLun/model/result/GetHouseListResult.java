/*
 * Room list response. Each DataBean is Serializable, so a room can go to another screen or out as
 * an event. It has setters for name and images, so a screen can change its local copy after an
 * edit without fetching the list again.
 */
package com.bradavan.BarLun.model.result;

import java.io.Serializable;
import java.util.List;

/**
 * house_define/get_house_define 的返回：房屋的房间列表。
 */
public class GetHouseListResult extends BaseResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个房间。随 Intent 与 EventBus 传递，编辑后在本地改名、换图。
     */
    public static class DataBean implements Serializable {

        private String id;
        private String define_name;
        private String house_image_url;
        private String image;

        public String getId() {
            return id;
        }

        public String getDefine_name() {
            return define_name;
        }

        public void setDefine_name(String define_name) {
            this.define_name = define_name;
        }

        public String getHouse_image_url() {
            return house_image_url;
        }

        public void setHouse_image_url(String house_image_url) {
            this.house_image_url = house_image_url;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
