/*
 * Posts to user/setInfo with nickname, sex, birthday, height and weight as strings; null fields
 * become empty strings through BaseRequest.put.
 */
package com.bradavan.dtcloud.net.request;

/**
 * 设置用户详情
 */
public class SetUserInfoRequest extends BaseRequest {

    public SetUserInfoRequest(String uid, String token, String nickName, String sex, String birthday, String height, String weight) {
        super("user/setInfo");
        put("uid", uid);
        put("token", token);
        put("nickname", nickName);
        put("sex", sex);
        put("birthday", birthday);
        put("height", height);
        put("weight", weight);
    }
}
