/*
 * Parses the device's reply text once. deleted is true only when result is exactly "1", and a
 * missing account key leaves account null.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.protocol.ReceivedData;

/**
 * 近场删除设备账号的结果，设备回复 "account$x&result$1"
 */
public class DTAccountDeleteResult {

    private String account;

    private boolean deleted;

    public static DTAccountDeleteResult instance(String reply) {
        ReceivedData data = new ReceivedData(reply);
        DTAccountDeleteResult result = new DTAccountDeleteResult();
        result.account = data.getValue("account");
        result.deleted = "1".equals(data.getValue("result"));
        return result;
    }
}
