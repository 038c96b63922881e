/*
 * Posts to user/register with the username, the password and the vcode that VcodeRequest type 1
 * sends.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 注册
 */
public class RegisterRequest extends BaseRequest {

    public RegisterRequest(String userName, String password, String vcode) {
        super("user/register");
        put("username", userName);
        put("password", password);
        put("vcode", vcode);
    }
}
