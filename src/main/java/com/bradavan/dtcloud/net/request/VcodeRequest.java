/*
 * Posts to user/vcode; the int type is sent as its decimal text.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 获取验证码，type 1 注册、2 重置密码
 */
public class VcodeRequest extends BaseRequest {

    public VcodeRequest(String userName, int type) {
        super("user/vcode");
        put("username", userName);
        put("type", type);
    }
}
