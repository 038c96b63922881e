/*
 * Gson target for the bound device list. data is null when the field is absent, and entry fields
 * likewise stay null if missing.
 */
package com.bradavan.BarLun.ui.set.model;

import com.bradavan.BarLun.model.result.BaseResult;

import java.util.List;

/**
 * White/get_white_list 的返回：已绑定的小白设备。
 */
public class XiaobaiData extends BaseResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一台小白设备：名称与序列号
     */
    public static class DataBean {

        private String name;
        private String sn;

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }
    }
}
