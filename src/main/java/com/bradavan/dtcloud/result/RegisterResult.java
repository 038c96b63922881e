package com.bradavan.dtcloud.result;

/**
 * 注册返回与登录相同：data 带回登录凭证 uid、token
 */
public class RegisterResult extends LoginResult {
}
