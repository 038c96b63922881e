/*
 * Lock-user list response. Gson leaves data null, not empty, when the JSON lacks a data key.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.LockUserBean;

import java.util.List;

/**
 * lock_device/get_lock_user_code_list 的返回：门锁用户列表。
 */
public class GetLockUserListResult extends BaseResult {

    private List<LockUserBean> data;

    public List<LockUserBean> getData() {
        return data;
    }
}
