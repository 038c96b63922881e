package com.bradavan.dtcloud.device.protocol;

import com.bradavan.dtcloud.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 局域网 UDP 包，包头 13 字节，与 DeviceConnect 的相同（大端序）：
 * type(2) | version(1)=1 | length(4)=13+正文长度 | 校验(2，正文 CRC32 的前两个字节) | reserved(4)=0 | 正文。
 * <br/>App 发往设备的 DEVICE_PORT；设备的心跳与主动消息发往 App 的 8091（BroadcastServer），
 * 对某个请求的回复发回请求的来源端口。
 */
public class DevicePacket {

    /** 设备监听的端口（DeviceConnect 所用） */
    public static final int DEVICE_PORT = 8090;

    /** 发现/连接：请求正文 "cmd$2&user$…"，设备回复自身信息 "mac$…&ip$…&type$…" */
    public static final short TYPE_FIND = 1;
    /** 心跳：App 广播 "cmd$3&user$…"，设备向 8091 发自身信息 */
    public static final short TYPE_HEARTBEAT = 2;
    /** 配网：请求 "cmd$方式&ssid$…&bssid$…&pwd$…&hidden$0"，设备回复自身信息 */
    public static final short TYPE_LINK = 3;
    /** 固件升级进度（设备发出）："mac$…&progress$…" */
    public static final short TYPE_UPGRADE_PROGRESS = 12;
    /** 用户数据：App 发出的正文为 MessageEncoder 编码的消息；设备发出的正文为 mac(8 字节) + 编码的消息 */
    public static final short TYPE_USER_DATA = 15;

    public short type;

    public byte[] data;

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(buffer);
            output.writeShort(type);
            output.writeByte(1);
            output.writeInt(13 + data.length);
            output.write(ByteUtils.hexToBytes(ByteUtils.checksum(new String(data, "ISO-8859-1"), "ISO-8859-1")), 0, 2);
            output.writeInt(0);
            output.write(data);
            return buffer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
