/*
 * Gson-filled response whose only addition to BaseResult is the verified account, left null when
 * the response has no data field.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.VerifyUserBean;

/**
 * new/user/valid_user 的返回：data 为被验证的账号。
 */
public class VerifyUserResult extends BaseResult {

    private VerifyUserBean data;

    public VerifyUserBean getData() {
        return data;
    }
}
