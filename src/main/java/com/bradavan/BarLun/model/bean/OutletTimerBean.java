/*
 * Views one 5-byte outlet timer slot inside a larger message body. Bytes 0 and 1 of the slot are
 * the open hour and minute, bytes 2 and 3 are the close hour and minute, and byte 4 holds the
 * switch flag and weekday bits. The read methods decode a copy of the slot taken at construction.
 * The update methods instead write into the shared msgBody array and return a hex command built
 * from it. After an update, the decoded getters therefore still report the values from
 * construction time.
 */
package com.bradavan.BarLun.model.bean;

import com.bradavan.commondlibs.utils.BinaryUtils;

import java.io.Serializable;
import java.util.Arrays;

public class OutletTimerBean implements Serializable {

    private String mac;

    private byte[] bytes;

    private int startIndex;

    private byte[] msgBody;

    public OutletTimerBean(byte[] msgBody, int start) {
        this.startIndex = start;
        this.msgBody = msgBody;
        // copyOfRange always yields 5 bytes and pads with zeros past the end of msgBody. It throws
        // if start is beyond the array's length.
        bytes = Arrays.copyOfRange(msgBody, startIndex, startIndex + 5);
    }

    /**
     * Returns the live array that the update methods modify, not a copy.
     */
    public byte[] getMsgBody() {
        return msgBody;
    }

    /**
     * The slot always has 5 bytes here, so in practice it counts as empty only when all five bytes
     * are zero.
     */
    public boolean isNull() {
        boolean isNull = (bytes == null || bytes.length == 0);
        if (!isNull) {
            String s = BinaryUtils.bytesToHexString(bytes);
            isNull = "0000000000".equals(s);
        }

        return isNull;
    }

    /**
     * The time bytes hold digits as hex, so their hex text reads as the clock value. For example,
     * 0x09 and 0x30 give "09:30".
     */
    public String getOpenTime() {
        byte hour = bytes[0];
        byte min = bytes[1];
        String hHour = Integer.toHexString(hour);
        if (hHour.length() < 2) {
            hHour = "0" + hHour;
        }
        String hMin = Integer.toHexString(min);
        if (hMin.length() < 2) {
            hMin = "0" + hMin;
        }
        return hHour + ":" + hMin;
    }

    /**
     * 更新定时开关，开或关
     *
     * @param isOpen
     * @return
     */
    public String updateTimerSwitch(boolean isOpen) {
        byte switchTag = 0;
        if (isOpen) {
            switchTag = (byte) 0x80;
        } else {
            switchTag = 0x0;
        }

        // Byte 4 of the slot is the same byte isOpen and getWeekStr read: bit 0x80 is the switch,
        // the weekday bits below it are kept.
        msgBody[startIndex + 4] = (byte) (msgBody[startIndex + 4] & 0x7F | switchTag);

        // Drops the first byte of msgBody and then overwrites the next three. In msgBody terms,
        // indices 2 to 4 become 0x09 0x00 0x2D. msgBody needs at least 5 bytes for msg[3] to
        // exist.
        byte[] msg = Arrays.copyOfRange(msgBody, 1, msgBody.length);
        msg[1] = 0x09;
        msg[2] = 0x00;
        msg[3] = 0x2D;

        return BinaryUtils.bytesToHexString(msg);
    }

    /**
     * Writes every decoded byte of timeMsg from startIndex onwards. For example, "0930180080" sets
     * open 09:30, close 18:00 and byte 4 to 0x80. The edit persists in msgBody, but the decoded
     * getters on this object are not refreshed.
     */
    public String updateTimer(String timeMsg) {
        byte[] bytes = BinaryUtils.hexStringToBytes(timeMsg);

        for (int i = 0; i < bytes.length; i++) {
            msgBody[startIndex + i] = bytes[i];
        }

        byte[] msg = Arrays.copyOfRange(msgBody, 1, msgBody.length);
        msg[1] = 0x09;
        msg[2] = 0x00;
        msg[3] = 0x2D;

        return BinaryUtils.bytesToHexString(msg);
    }

    public String getCloseTime() {
        byte hour = bytes[2];
        byte min = bytes[3];
        String hHour = Integer.toHexString(hour);
        if (hHour.length() < 2) {
            hHour = "0" + hHour;
        }
        String hMin = Integer.toHexString(min);
        if (hMin.length() < 2) {
            hMin = "0" + hMin;
        }
        return hHour + ":" + hMin;
    }

    public boolean isOpen() {
        return (bytes[4] & 0x80) != 0;
    }

    /**
     * Compares the whole message body, not just this slot. Any exception raised during the hex
     * conversion leaves the result false.
     */
    public boolean isEquals(byte[] msg) {

        boolean equal = false;

        try {
            String body = BinaryUtils.bytesToHexString(msgBody);
            String other = BinaryUtils.bytesToHexString(msg);
            equal = other.equals(body);
        } catch (Exception e) {
        }

        return equal;
    }

    /**
     * Checks bit positions 7 down to 1 through BinaryUtils, mapping them to Sunday through
     * Saturday. No match gives "不重复", and all seven give "每天". Otherwise the result is a
     * space-separated list, with a trailing space unless Saturday is included.
     */
    public String getWeekStr() {
        byte week = bytes[4];
        StringBuilder sb = new StringBuilder();

        int count = 0;

        if (BinaryUtils.isBinaryBitExist(week, 7)) {
            sb.append("周日 ");
            count += 1;
        }

        if (BinaryUtils.isBinaryBitExist(week, 6)) {
            sb.append("周一 ");
            count += 1;
        }

        if (BinaryUtils.isBinaryBitExist(week, 5)) {
            sb.append("周二 ");
            count += 1;
        }

        if (BinaryUtils.isBinaryBitExist(week, 4)) {
            sb.append("周三 ");
            count += 1;
        }

        if (BinaryUtils.isBinaryBitExist(week, 3)) {
            sb.append("周四 ");
            count += 1;
        }

        if (BinaryUtils.isBinaryBitExist(week, 2)) {
            sb.append("周五 ");
            count += 1;
        }

        if (BinaryUtils.isBinaryBitExist(week, 1)) {
            sb.append("周六");
            count += 1;
        }

        if (sb.length() == 0) {
            sb.append("不重复");
        }

        if (count == 7) {
            sb.delete(0, sb.length());
            sb.append("每天");
        }

        return sb.toString();
    }

    public String getMac() {
        return mac;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Masks with 0xff so a set top bit gives 128 to 255 instead of a negative number.
     */
    public int getWeek() {
        return bytes[4] & 0xff;
    }

    /**
     * Parses the hex text as decimal, so 0x15 gives 15. A byte such as 0x1A, or any negative byte,
     * yields non-decimal text; parsing it throws and the method returns 0. The other three time
     * getters follow the same rule.
     */
    public int getStartHour() {
        int i = 0;

        try {
            byte hour = bytes[0];
            i = Integer.parseInt(Integer.toHexString(hour));
        } catch (Exception e) {
        }

        return i;
    }

    public int getStartMin() {
        int i = 0;

        try {
            byte min = bytes[1];
            i = Integer.parseInt(Integer.toHexString(min));
        } catch (Exception e) {
        }

        return i;
    }

    public int getEndHour() {
        int i = 0;

        try {
            byte hour = bytes[2];
            i = Integer.parseInt(Integer.toHexString(hour));
        } catch (Exception e) {
        }

        return i;
    }

    public int getEndMin() {
        int i = 0;

        try {
            byte min = bytes[3];
            i = Integer.parseInt(Integer.toHexString(min));
        } catch (Exception e) {
        }

        return i;
    }
}
