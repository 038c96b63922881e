/*
 * Splits the text on & and then on the first $ of each pair into a map that getValue reads.
 */
package com.bradavan.dtcloud.device.protocol;

import java.util.HashMap;

/**
 * 设备与云端的文本消息 "key$value&key$value"，如状态消息 "k1$mac&k5$1"
 */
public class ReceivedData {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public ReceivedData(String text) {
        for (String pair : text.split("&")) {
            int split = pair.indexOf('$');
            // Empty keys and pairs without $ are skipped; a value may itself contain $, and a
            // repeated key keeps its last value.
            if (split > 0) {
                values.put(pair.substring(0, split), pair.substring(split + 1));
            }
        }
    }

    /**
     * 没有该键时返回 null
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
