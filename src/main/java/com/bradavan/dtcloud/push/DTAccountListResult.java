/*
 * Parses the accounts value into an array: a missing or empty value gives zero entries, "a,b,c"
 * gives three, and split drops trailing empty items.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.protocol.ReceivedData;

/**
 * 近场查询设备账号列表的结果，设备回复 "accounts$a,b,c"
 */
public class DTAccountListResult {

    private String[] accounts;

    public static DTAccountListResult instance(String reply) {
        DTAccountListResult result = new DTAccountListResult();
        String accounts = new ReceivedData(reply).getValue("accounts");
        result.accounts = accounts == null || accounts.isEmpty() ? new String[0] : accounts.split(",");
        return result;
    }
}
