/*
 * Holds a list of SceneBean together with an isopen flag, both replaceable through setters; the
 * list passed in is stored as is, not copied, and isopen() reads the flag.
 */
package com.bradavan.BarLun.ui.main.model;

import com.bradavan.BarLun.model.bean.SceneBean;

import java.util.List;

public class HomeTypeBean {
    private boolean isopen;
    private List<SceneBean> type_list;

    public HomeTypeBean(boolean isopen, List<SceneBean> type_list) {
        this.isopen = isopen;
        this.type_list = type_list;
    }

    public boolean isopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public List<SceneBean> getType_list() {
        return type_list;
    }

    public void setType_list(List<SceneBean> type_list) {
        this.type_list = type_list;
    }
}
