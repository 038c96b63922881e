/*
 * Alarm-message list. Each DataInfo keeps content and ctime exactly as the server sent them, as
 * strings, with no parsing here.
 */
package com.bradavan.BarLun.model.result;

import java.util.List;

/**
 * notice/get_ho_device_notice 的返回：设备报警消息。
 */
public class GetDeviceNoticeListResult extends BaseResult {

    private List<DataInfo> data;

    public List<DataInfo> getData() {
        return data;
    }

    /**
     * 一条报警消息，ctime 为时间戳
     */
    public static class DataInfo {

        private String content;
        /**
         * Showing ctime as a date means parsing this string first.
         */
        private String ctime;

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
