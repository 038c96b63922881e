/*
 * Round-trips LAN packets. packet builds bytes with DevicePacket.toBytes, ReceivePacket.parse
 * reads the type and body back, and toDeviceBasicInfo turns a body of key$value pairs joined by &
 * into a DeviceBasicInfo. Damaged or truncated bytes must make parse throw IOException.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.info.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.util.LogTracker;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

/**
 * The LAN packet: what DevicePacket writes, ReceivePacket reads back, and a damaged packet is refused.
 */
public class DevicePacketTest {

    private static byte[] packet(short type, String body) {
        DevicePacket packet = new DevicePacket();
        packet.type = type;
        packet.data = body.getBytes();
        return packet.toBytes();
    }

    @Test
    public void packetParsesBackToTypeAndBody() throws IOException {
        byte[] data = packet(DevicePacket.TYPE_HEARTBEAT, "mac$a1b2c3d4e5f60001&ip$127.0.0.1&type$0");
        // toBytes adds 13 bytes to the body; this body is 40 ASCII bytes, giving 53.
        assertEquals(13 + 40, data.length);

        ReceivePacket received = new ReceivePacket(data, new LogTracker("test"));
        received.parse();
        assertEquals(DevicePacket.TYPE_HEARTBEAT, received.type);
        DeviceBasicInfo info = received.toDeviceBasicInfo(received.body);
        assertEquals("a1b2c3d4e5f60001 127.0.0.1 0", info.getMac() + " " + info.getModuleIp() + " " + info.getType());
    }

    @Test
    public void bodyWithoutMacIsNoDevice() throws IOException {
        ReceivePacket received = new ReceivePacket(packet(DevicePacket.TYPE_FIND, "cmd$2&user$100"), new LogTracker("test"));
        received.parse();
        // The body is kept exactly as sent even without a mac field; only toDeviceBasicInfo
        // reports that by returning null.
        assertArrayEquals("cmd$2&user$100".getBytes(), received.body);
        assertNull(received.toDeviceBasicInfo(received.body));
    }

    @Test
    public void damagedOrCutPacketIsRefused() {
        byte[] data = packet(DevicePacket.TYPE_USER_DATA, "hello");
        byte[] damaged = data.clone();
        // Three bad inputs are tried: the last byte with one bit flipped, the packet one byte
        // short, and only its first 12 bytes, fewer than the 13 that toBytes added around the
        // 40-byte body above.
        damaged[damaged.length - 1] ^= 1;
        for (byte[] bad : new byte[][]{damaged, Arrays.copyOf(data, data.length - 1), Arrays.copyOf(data, 12)}) {
            try {
                new ReceivePacket(bad, new LogTracker("test")).parse();
                fail("accepted " + Arrays.toString(bad));
            } catch (IOException expected) {
            }
        }
    }
}
