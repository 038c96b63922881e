/*
 * Extends the common reply with one user record whose every field is a string, height, weight and
 * birthday included, so callers parse any number or date themselves.
 */
package com.bradavan.dtcloud.result;

/**
 * 用户详情的回复（data 为 user/setInfo 所设的各项与头像地址）
 */
public class UserInfoResult extends BaseResult {

    /**
     * Null until it is filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each getter returns the raw text, or null for a field that was never set.
     */
    public static class DataBean {

        private String uid;

        private String username;

        private String nickname;

        private String sex;

        private String birthday;

        private String height;

        private String weight;

        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
