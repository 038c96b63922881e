/*
 * Posts to user/openLogin with only the openid besides appid and sign.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 第三方登录
 */
public class OpenLoginRequest extends BaseRequest {

    public OpenLoginRequest(String openid) {
        super("user/openLogin");
        put("openid", openid);
    }
}
