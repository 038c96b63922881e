package com.bradavan.dtcloud.result;

/**
 * data 带回登录凭证 uid、token
 */
public class RegisterResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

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
