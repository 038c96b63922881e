/*
 * Carries an account's credentials and bound phone number between screens in a Bundle, since it is
 * Serializable. Values are set only in the constructor and read back through the getters.
 */
package com.bradavan.BarLun.model.bean;

import java.io.Serializable;

/**
 * 待改密码的账号：凭证与绑定的手机号。随 Bundle 传递。
 */
public class VerifyUserBean implements Serializable {

    private String uid;
    private String token;
    private String username;
    private String bind_mobile;

    /**
     * type 不保存：没有地方读它。
     */
    public VerifyUserBean(String uid, String token, int type, String username, String bind_mobile) {
        this.uid = uid;
        this.token = token;
        this.username = username;
        this.bind_mobile = bind_mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }
}
