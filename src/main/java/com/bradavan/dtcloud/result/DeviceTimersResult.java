/*
 * Extends the common reply with a list of timers, each holding its id, open and close times, days
 * and on/off flag, all kept as strings.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

/**
 * 设备定时器列表的回复：data 为定时器，on_off 为 "1" 开、"0" 关
 */
public class DeviceTimersResult extends BaseResult {

    /**
     * Stays null until it is filled, so getData can return null.
     */
    private List<TimerBean> data;

    public List<TimerBean> getData() {
        return data;
    }

    public static class TimerBean {

        private String timer_id;

        private String open_time;

        private String close_time;

        private String days;

        private String on_off;

        public String getTimerId() {
            return timer_id;
        }

        public String getOpenTime() {
            return open_time;
        }

        public String getCloseTime() {
            return close_time;
        }

        public String getDays() {
            return days;
        }

        public String getOnOff() {
            return on_off;
        }
    }
}
