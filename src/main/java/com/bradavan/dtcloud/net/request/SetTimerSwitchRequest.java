/*
 * Posts to timer/switch with the timer_id and its on_off value, plus the session uid and token.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 定时器开关
 */
public class SetTimerSwitchRequest extends BaseRequest {

    public SetTimerSwitchRequest(String uid, String token, String timerId, String onOff) {
        super("timer/switch");
        put("uid", uid);
        put("token", token);
        put("timer_id", timerId);
        put("on_off", onOff);
    }
}
