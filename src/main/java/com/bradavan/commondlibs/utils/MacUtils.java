/*
 * Converts MAC address strings between colon-separated and bare forms.
 */
package com.bradavan.commondlibs.utils;

import android.text.TextUtils;

public class MacUtils {

    public static String delColon(String mac) {

        if (mac != null && mac.contains(":")) {
            // Input with colons is stripped and upper-cased; input without colons is returned
            // unchanged, case included.
            return mac.replace(":", "").toUpperCase();
        }
        return mac;
    }

    public static String addColon(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        // Input without colons must have at least 12 characters; only the first 12 are used. For
        // example, "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
        if (!mac.contains(":")) {

            String[] str = new String[6];
            for (int i = 0; i <= 5; i++) {
                str[i] = mac.substring(0 + i * 2, 2 + i * 2);
            }
            String s = str[0];
            for (int i = 1; i < str.length; i++) {
                s += ":" + str[i];
            }

            return s;
        }
        return mac;
    }

}
