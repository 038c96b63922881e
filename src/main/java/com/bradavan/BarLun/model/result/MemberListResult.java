/*
 * Member list response. data stays null, not empty, when the JSON omits it.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.MemberBean;

import java.util.List;

/**
 * new/user/get_member 的返回：家庭成员列表。
 */
public class MemberListResult extends BaseResult {

    private List<MemberBean> data;

    public List<MemberBean> getData() {
        return data;
    }
}
