/*
 * Posts to user/changePassword with uid and token for the session and the old and new passwords as
 * plain form fields.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 修改密码
 */
public class ChangePasswordRequest extends BaseRequest {

    public ChangePasswordRequest(String uid, String token, String oldPassword, String newPassword) {
        super("user/changePassword");
        put("uid", uid);
        put("token", token);
        put("old_password", oldPassword);
        put("new_password", newPassword);
    }
}
