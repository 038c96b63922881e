package com.bradavan.BarLun.model.result;

/**
 * Notice/get_notice_detail 的返回：公告详情。
 */
public class GetNoticeDetailResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 公告详情，ctime 为时间戳
     */
    public static class DataBean {

        private String topic;
        private String content;
        private String ctime;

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
