package com.bradavan.dtcloud.result;

/**
 * 用户详情的回复
 */
public class UserInfoResult extends BaseResult {
}
