/*
 * Holds a list of HomeRoomBean; the constructor and setter store the given list itself, and the
 * getter returns that same reference.
 */
package com.bradavan.BarLun.ui.main.model;

import com.bradavan.BarLun.model.bean.HomeRoomBean;

import java.util.List;

public class HomeHouseBean {

    private List<HomeRoomBean> type_list;

    public HomeHouseBean(List<HomeRoomBean> type_list) {
        this.type_list = type_list;
    }

    public List<HomeRoomBean> getType_list() {
        return type_list;
    }

    public void setType_list(List<HomeRoomBean> type_list) {
        this.type_list = type_list;
    }
}
