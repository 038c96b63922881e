/*
 * Extends the common reply with the user's devices, each a mac and a status string.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

/**
 * 用户绑定的设备列表；status 为 "1"/"0"（云端在线/离线）
 */
public class UserDevicesResult extends BaseResult {

    /**
     * Null until it is filled, which callers must tell apart from an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String mac;

        private String status;

        public String getMac() {
            return mac;
        }

        public String getStatus() {
            return status;
        }
    }
}
