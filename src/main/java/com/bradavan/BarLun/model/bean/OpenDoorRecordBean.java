/*
 * Wraps one raw door-open record and decodes it on demand into a date-time string and an
 * unlock-type label. Nothing is parsed up front, so a short array only fails when a getter touches
 * a missing index. getDate reads indices 0 to 5, and getType reads indices 7 and 8.
 */
package com.bradavan.BarLun.model.bean;

import com.bradavan.commondlibs.utils.BinaryUtils;

import java.util.Arrays;

public class OpenDoorRecordBean {

    private byte[] bytes;

    public OpenDoorRecordBean(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Compares contents, not identity, and is used to recognise a record that has already been
     * seen.
     */
    public boolean isEquals(byte[] bytes) {
        return Arrays.equals(this.bytes, bytes);
    }

    public String getDate() {
        StringBuilder date = new StringBuilder();

        // The year is little-endian: bytes[1] is the high byte. For example, bytes[1]=0x07 and
        // bytes[0]=0xD0 give hex "07d0", which is 2000.
        byte[] byteYear = {bytes[1], bytes[0]};
        int year = Integer.parseInt(BinaryUtils.bytesToHexString(byteYear), 16);
        date.append(year + "");

        // Month, day, hour and minute are used as plain signed byte values and zero-padded to two
        // digits. Month 3, day 5, hour 8 and minute 7 produce "2000-03-05 08:07".
        int month = bytes[2];
        int day = bytes[3];
        int hour = bytes[4];
        int min = bytes[5];

        if (month < 10) {
            date.append("-0" + month);
        } else {
            date.append("-" + month);
        }

        if (day < 10) {
            date.append("-0" + day);
        } else {
            date.append("-" + day);
        }

        date.append(" ");

        if (hour < 10) {
            date.append("0" + hour);
        } else {
            date.append(hour + "");
        }

        if (min < 10) {
            date.append(":0" + min);
        } else {
            date.append(":" + min);
        }

        return date.toString();
    }

    public String getType() {

        String type = "";

        // bytes[8] is the high byte. The hex text is then parsed as a decimal number. For example,
        // 0x51 and 0x20 give "5120", which is read as 5120 and falls in the card range. Hex text
        // containing a letter throws, and the exception is caught, giving "".
        byte[] byteType = {bytes[8], bytes[7]};
        String hexType = BinaryUtils.bytesToHexString(byteType);

        try {
            // The ranges have gaps (4901 to 5009, 5101 to 5109, 6091 to 6099); codes there and
            // above 6100 yield "".
            int i_type = Integer.parseInt(hexType);
            if (i_type >= 0 && i_type <= 4900) {
                type = "指纹开门";
            } else if (i_type >= 5010 && i_type <= 5100) {
                type = "密码开门";
            } else if (i_type >= 5110 && i_type <= 6090) {
                type = "卡片开门";
            } else if (i_type == 6100) {
                type = "无线开门";
            } else {
                type = "";
            }
        } catch (Exception e) {
            type = "";
        }

        return type;
    }


}
