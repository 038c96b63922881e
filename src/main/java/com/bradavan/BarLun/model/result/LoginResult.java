/*
 * Login response. uid and token arrive together under data. getData is null when the JSON has no
 * data object, and either field is null when its key is missing.
 */
package com.bradavan.BarLun.model.result;

/**
 * new/user/login 的返回：data 带登录凭证 uid 与 token。
 */
public class LoginResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 登录凭证
     */
    public static class DataBean {

        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
