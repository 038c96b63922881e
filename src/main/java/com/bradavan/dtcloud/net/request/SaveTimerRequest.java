/*
 * Posts to timer/save with one timer's full definition: device type and mac, open and close times
 * each with its switch value, and the days string, all passed through unchanged as text.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 保存定时器
 */
public class SaveTimerRequest extends BaseRequest {

    public SaveTimerRequest(String uid, String token, String timerId, String deviceType, String mac, String openTime, String openSwitch, String closeTime, String closeSwitch, String days) {
        super("timer/save");
        put("uid", uid);
        put("token", token);
        put("timer_id", timerId);
        put("type", deviceType);
        put("mac", mac);
        put("open_time", openTime);
        put("open_switch", openSwitch);
        put("close_time", closeTime);
        put("close_switch", closeSwitch);
        put("days", days);
    }
}
