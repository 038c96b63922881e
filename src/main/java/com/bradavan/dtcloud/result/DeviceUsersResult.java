/*
 * Extends the common reply with a list of users, each giving uid, username and nickname as
 * strings.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

/**
 * 设备用户列表的回复
 */
public class DeviceUsersResult extends BaseResult {

    /**
     * Stays null until it is filled, so callers check getData for null.
     */
    private List<UserBean> data;

    public List<UserBean> getData() {
        return data;
    }

    public static class UserBean {

        private String uid;

        private String username;

        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
