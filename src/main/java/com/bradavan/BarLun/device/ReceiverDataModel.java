/*
 * Reads fields of one received frame at fixed byte offsets: MAC in bytes 1–8, device type at 10,
 * command word at 11, body length at 12 and body from 13; SFDDeviceManager calls isTrueCommand
 * before any getter.
 */
package com.bradavan.BarLun.device;

import android.text.TextUtils;

import com.bradavan.commondlibs.utils.BinaryUtils;

import java.util.Arrays;

public class ReceiverDataModel {

    private byte[] dataBytes;

    public ReceiverDataModel(byte[] dataBytes) {
        this.dataBytes = dataBytes;
    }

    public String getDeviceMac() {
        byte[] macData = Arrays.copyOfRange(dataBytes, 1, 9);
        return BinaryUtils.bytesToHexString(macData);
    }

    public String getMsgType() {
        byte type = dataBytes[11];
        return BinaryUtils.byte2HexStr(type);
    }

    public byte[] getMsgBody() {
        int msgLength = getMsgLength();
        return Arrays.copyOfRange(dataBytes, 13, 13 + msgLength);
    }

    public int getDeviceType() { // 设备类型
        // Returned signed, so a type byte of 0xFE reads as -2.
        return dataBytes[10];
    }



    private int getMsgLength() {
        // Masked so a length byte of 0x80 reads as 128; if the frame ends early,
        // Arrays.copyOfRange zero-pads the body.
        return dataBytes[12] & 0xFF;
    }

    public boolean isTrueCommand() {
        boolean isTrueCommand = false;
        String msgString = BinaryUtils.bytesToHexString(dataBytes);
        if (!TextUtils.isEmpty(msgString)) {
            String msg = msgString.toUpperCase();
            if (msg.startsWith("AA") && msg.endsWith("FEBB")) {
                isTrueCommand = true;
            }
        }
        return isTrueCommand;

    }
}
