/*
 * Posts to timer/delete with the session uid and token and the timer_id to remove.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 删除定时器
 */
public class DeleteTimerRequest extends BaseRequest {

    public DeleteTimerRequest(String uid, String token, String timerId) {
        super("timer/delete");
        put("uid", uid);
        put("token", token);
        put("timer_id", timerId);
    }
}
