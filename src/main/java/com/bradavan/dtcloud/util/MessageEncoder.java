/*
 * Builds outgoing messages from a symbol, the next sequence number and values, and prefixes byte
 * payloads with a version byte. decode reverses both layers into a Message holding symbol, sn and
 * body. The v1 and v2 string encoders share one counter, so each encoded message advances it.
 */
package com.bradavan.dtcloud.util;

import com.bradavan.dtcloud.device.protocol.ReceivedData;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 用户消息的编码，两层：
 * <br/>1. 消息：v2 为十六进制串 symbol(2字节) + sn(2字节) + values(十六进制)，如 "1001"+"0001"+"aa…febb"；
 * v1 为文本 "symbol$1001&sn$1&values$…"。
 * <br/>2. 字节：前面加一个版本字节 1 或 2，设备（和回来的消息）按它解码，见 decode。
 * <br/>packageSn 是最近一条消息的序号（1 到 65535 循环），回复带回同一序号。
 */
public class MessageEncoder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static int packageSn = 0;

    private static synchronized int nextSn() {
        // Wraps from 65535 to 1 and never yields 0: 65535 % 65535 + 1 = 1, and 7 % 65535 + 1 = 8.
        packageSn = packageSn % 0xFFFF + 1;
        return packageSn;
    }

    public static String encodeV1(String symbol, String values) {
        return "symbol$" + symbol + "&sn$" + nextSn() + "&values$" + values;
    }

    public static String encodeV2(String symbol, String values) {
        // The sequence number takes four lowercase hex digits, so 7 becomes "0007".
        return symbol + String.format("%04x", nextSn()) + values;
    }

    public static byte[] encodeV1(byte[] data) {
        return withVersion(1, data);
    }

    public static byte[] encodeV2(byte[] data) {
        return withVersion(2, data);
    }

    private static byte[] withVersion(int version, byte[] data) {
        byte[] message = new byte[data.length + 1];
        message[0] = (byte) version;
        System.arraycopy(data, 0, message, 1, data.length);
        return message;
    }

    /**
     * 解开两层编码；版本字节不是 1 或 2、或消息过短时返回 null
     */
    public static Message decode(byte[] data) {
        if (data != null && data.length >= 5 && data[0] == 2) {
            // Bytes 1 and 2 are the symbol and bytes 3 and 4 the big-endian sn. {2, 0x10, 0x01,
            // 0x00, 0x07, …} gives symbol "1001", sn 7, and the rest as body.
            int sn = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
            return new Message(ByteUtils.bytesToHex(Arrays.copyOfRange(data, 1, 3)), sn, Arrays.copyOfRange(data, 5, data.length));
        }
        if (data != null && data.length > 1 && data[0] == 1) {
            ReceivedData text = new ReceivedData(new String(data, 1, data.length - 1, UTF8));
            String values = text.getValue("values");
            // The v1 body is the UTF-8 bytes of the values text, or an empty array when there is
            // none. parseInt throws when sn is not a decimal number.
            return new Message(text.getValue("symbol"), Integer.parseInt(text.getValue("sn")), values == null ? new byte[0] : values.getBytes(UTF8));
        }
        return null;
    }

    public static class Message {
        public final String symbol;
        public final int sn;
        public final byte[] body;

        Message(String symbol, int sn, byte[] body) {
            this.symbol = symbol;
            this.sn = sn;
            this.body = body;
        }
    }
}
