package com.bradavan.BarLun.model.result;

/**
 * new/user/add_member 的返回：新成员账号 username 在顶层。随 Bundle 传递，所以可序列化（继承 BaseResult）。
 */
public class AddMemberResult extends BaseResult {

    private String username;

    public String getUsername() {
        return username;
    }
}
