/*
 * Converts between hex text and bytes, splits short and int values into big-endian byte arrays,
 * and computes a CRC32 checksum of encoded text.
 */
package com.bradavan.dtcloud.util;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * 字节工具。多字节数值按大端序写出；十六进制为小写
 */
public class ByteUtils {

    /**
     * 十六进制字符串转字节，如 "aa01" 得 {0xAA, 0x01}；奇数长度时末位被忽略，非十六进制字符不抛异常
     */
    public static byte[] stringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair gives the high nibble, then the low one. An invalid character yields digit
            // -1, so "ag" becomes (10 << 4) | -1 = -1, the byte 0xFF.
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    public static byte[] hexToBytes(String hex) {
        return stringToBytes(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xF undoes sign extension: byte -1 gives (-1 >> 4) & 0xF = 15 twice, so
            // "ff".
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    public static byte[] toBytes(short value) {
        // High byte first: 0x1234 becomes {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * 校验和：按 charset 编码后的 CRC32，8 位十六进制；包头只取前两个字节
     */
    public static String checksum(String data, String charset) throws UnsupportedEncodingException {
        CRC32 crc = new CRC32();
        crc.update(data.getBytes(charset));
        return String.format("%08x", crc.getValue());
    }
}
