/*
 * Gson target for the unlock log response: a list of records, each holding its text and its ctime
 * kept as the raw string sent.
 */
package com.bradavan.BarLun.ui.home.model;

import com.bradavan.BarLun.model.result.BaseResult;

import java.util.List;

/**
 * lock_device/get_open_lock_log 的返回：开锁记录。
 */
public class LockRocord extends BaseResult {

    /**
     * Null when the response carries no data field, so callers must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条开锁记录，ctime 为时间戳
     */
    public static class DataBean {

        private String content;
        private String ctime;

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
