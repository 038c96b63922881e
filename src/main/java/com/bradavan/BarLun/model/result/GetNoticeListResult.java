/*
 * The notice list is nested twice: the data object holds a list array, and each entry is a
 * DataBean. Reading notices means getData().getList(), where either level is null if its key is
 * absent. DataBean is public because GetNoticeDetailResult reuses it.
 */
package com.bradavan.BarLun.model.result;

import java.util.List;

/**
 * Notice/get_notice_list 的返回：data.list 为本页公告。
 */
public class GetNoticeListResult extends BaseResult {

    private ListBean data;

    public ListBean getData() {
        return data;
    }

    /**
     * 一页公告
     */
    public static class ListBean {

        private List<DataBean> list;

        public List<DataBean> getList() {
            return list;
        }
    }

    /**
     * 一条公告，ctime 为时间戳
     */
    public static class DataBean {

        private String id;
        private String topic;
        private String content;
        /**
         * Kept as a string, and never converted to a date here.
         */
        private String ctime;

        public String getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
