/*
 * Extends the common reply with the saved timer's id, read through getData().getTimerId().
 */
package com.bradavan.dtcloud.result;

/**
 * 保存定时器的回复
 */
public class SaveTimerResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String timer_id;

        public String getTimerId() {
            return timer_id;
        }
    }
}
