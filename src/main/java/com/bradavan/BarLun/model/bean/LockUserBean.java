/*
 * Read-only lock-user record with no setters, filled by deserialisation. Being Serializable, it
 * can be passed whole to another screen.
 */
package com.bradavan.BarLun.model.bean;

import java.io.Serializable;

/**
 * 门锁用户：编号与昵称。随 Bundle 传递。
 */
public class LockUserBean implements Serializable {

    private String id;
    private String user_code;
    private String user_name;

    public String getId() {
        return id;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getUser_name() {
        return user_name;
    }
}
