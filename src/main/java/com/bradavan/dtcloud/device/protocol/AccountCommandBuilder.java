/*
 * Values are joined unescaped: buildDeleteCmd("100", "a") gives cmd$7&user$100&account$a.
 */
package com.bradavan.dtcloud.device.protocol;

/**
 * 设备账号命令的正文（包类型 6 查询、7 删除）
 */
public class AccountCommandBuilder {

    public static String buildListCmd(String cmdUser) {
        return "cmd$6&user$" + cmdUser;
    }

    public static String buildDeleteCmd(String cmdUser, String account) {
        return "cmd$7&user$" + cmdUser + "&account$" + account;
    }
}
