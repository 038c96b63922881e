/*
 * Posts to user/info, carrying only uid and token besides appid and sign.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 获取用户详情
 */
public class GetUserInfoRequest extends BaseRequest {

    public GetUserInfoRequest(String uid, String token) {
        super("user/info");
        put("uid", uid);
        put("token", token);
    }
}
