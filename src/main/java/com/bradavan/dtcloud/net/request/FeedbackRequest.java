/*
 * Posts to user/feedback with the session uid and token, the feedback content, its type_id and the
 * contact string.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 意见反馈
 */
public class FeedbackRequest extends BaseRequest {

    public FeedbackRequest(String uid, String token, String content, String typeId, String contact) {
        super("user/feedback");
        put("uid", uid);
        put("token", token);
        put("content", content);
        put("type_id", typeId);
        put("contact", contact);
    }
}
