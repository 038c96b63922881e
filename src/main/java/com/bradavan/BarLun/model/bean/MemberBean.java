/*
 * Read-only family-member record filled by deserialisation. Every field, including the flags
 * identity_type and pid, is a string, so checks compare with string literals such as "1" and "0",
 * not numbers.
 */
package com.bradavan.BarLun.model.bean;

/**
 * 家庭成员：identity_type 为 "1" 是户主，pid 为 "0" 的不能删除。
 */
public class MemberBean {

    private String uid;
    private String username;
    private String full_name;
    private String avatar;
    private String identity_type;
    private String sex;
    private String pid;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public String getSex() {
        return sex;
    }

    public String getPid() {
        return pid;
    }
}
