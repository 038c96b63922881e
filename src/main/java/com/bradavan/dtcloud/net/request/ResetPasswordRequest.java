/*
 * Same fields as registration, posted to user/resetPassword, with the vcode from VcodeRequest type
 * 2.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends BaseRequest {

    public ResetPasswordRequest(String userName, String password, String vcode) {
        super("user/resetPassword");
        put("username", userName);
        put("password", password);
        put("vcode", vcode);
    }
}
