package com.bradavan.commondlibs.utils;

//十六进制、二进制转换（设备协议帧）
public class BinaryUtils {

    /**
     * Lowercase hex, two characters a byte, no separator: {0x07, (byte) 0xE3} gives "07e3".
     * Null or empty input gives "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        if (src == null) {
            return "";
        }
        for (byte b : src) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * One byte as two upper-case hex characters, e.g. (byte) 0xFA gives "FA", 0x0A gives "0A".
     */
    public static String byte2HexStr(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /**
     * At least two hex digits, zero-padded: 9 gives "09", 105 gives "69".
     */
    public static String int2HexStr(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Hex text (either case) to bytes, two characters a byte: "07E3" gives {0x07, (byte) 0xE3}.
     * Null gives an empty array.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Whether bit number position of value is set, position 1 being the lowest bit: 0x40 has
     * position 7 set, 0x01 position 1.
     */
    public static boolean isBinaryBitExist(int value, int position) {
        return ((value >> (position - 1)) & 1) == 1;
    }
}
