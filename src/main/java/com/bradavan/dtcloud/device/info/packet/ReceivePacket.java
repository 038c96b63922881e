/*
 * parse must run before type, version and body are read. It checks the 13-byte header's length
 * field and checksum, then fills those public fields. toDeviceBasicInfo does not depend on parse
 * and reads whatever body it is given.
 */
package com.bradavan.dtcloud.device.info.packet;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.protocol.ReceivedData;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 解析设备发来的局域网包（包头见 DevicePacket）
 */
public class ReceivePacket {

    private final byte[] data;

    private final LogTracker logger;

    public short type;

    public int version;

    public byte[] body;

    public ReceivePacket(byte[] data, LogTracker logger) {
        this.data = data;
        this.logger = logger;
    }

    /**
     * 长度或校验不符时抛出 IOException
     */
    public void parse() throws IOException {
        // Anything shorter than the header cannot be parsed.
        if (data.length < 13) {
            throw new IOException("packet too short: " + data.length);
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // ByteBuffer reads big-endian by default: type is at offsets 0-1, version at 2 and length
        // at 3-6. The version is a signed byte, so it ranges from -128 to 127.
        type = buffer.getShort();
        version = buffer.get();
        int length = buffer.getInt();
        // The length field counts the whole packet, header included, so a 20-byte body needs the
        // value 33.
        if (length != data.length) {
            throw new IOException("length " + length + " != " + data.length);
        }
        // Bytes 9 to 12 are not read; the body starts at offset 13 and may be empty.
        body = Arrays.copyOfRange(data, 13, data.length);
        // ISO-8859-1 maps each byte to one char, so the checksum covers the exact body bytes. The
        // two bytes at offsets 7 and 8, in hex, must be a prefix of it.
        String checksum = ByteUtils.checksum(new String(body, "ISO-8859-1"), "ISO-8859-1");
        if (!checksum.startsWith(ByteUtils.bytesToHex(Arrays.copyOfRange(data, 7, 9)))) {
            throw new IOException("checksum mismatch");
        }
        logger.append("type " + type + ", body " + body.length + " bytes");
    }

    /**
     * 正文为设备信息 "mac$…&ip$…&type$…" 时返回它，没有 mac 时返回 null
     */
    public DeviceBasicInfo toDeviceBasicInfo(byte[] body) throws IOException {
        ReceivedData info = new ReceivedData(new String(body, "UTF-8"));
        String mac = info.getValue("mac");
        // An absent or empty mac means the body is not device info.
        if (mac == null || mac.isEmpty()) {
            return null;
        }
        return new DeviceBasicInfo(mac, info.getValue("type"), info.getValue("ip"));
    }
}
