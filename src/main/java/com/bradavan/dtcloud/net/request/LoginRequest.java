/*
 * Posts username and password to user/login, with no uid or token, unlike the session requests.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 登录
 */
public class LoginRequest extends BaseRequest {

    public LoginRequest(String userName, String password) {
        super("user/login");
        put("username", userName);
        put("password", password);
    }
}
