/*
 * Checks the two message layers by round trip: encodeV2/encodeV1 put the symbol and the current
 * sequence number around a body, a second encodeV2/encodeV1 call turns that into bytes, and decode
 * reads back symbol, sn and body. Each test reads the static packageSn only after encoding, so the
 * order the tests run in does not matter.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.MessageEncoder;

import org.junit.Test;

/**
 * The two layers DeviceManager.sendMessage puts on a message (and DTService/DeviceRegistry take off a reply).
 */
public class MessageEncoderTest {

    @Test
    public void version2MessageDecodesToSymbolSnAndFrame() {
        String message = MessageEncoder.encodeV2("1001", "aa01febb");
        // Read after encodeV2 because the call advances packageSn and the message carries the
        // advanced value.
        int sn = MessageEncoder.packageSn;
        assertEquals("1001" + String.format("%04x", sn) + "aa01febb", message);

        MessageEncoder.Message decoded = MessageEncoder.decode(MessageEncoder.encodeV2(ByteUtils.stringToBytes(message)));
        assertEquals("1001", decoded.symbol);
        assertEquals(sn, decoded.sn);
        assertEquals("aa01febb", ByteUtils.bytesToHex(decoded.body));
    }

    @Test
    public void version1MessageDecodesToSymbolSnAndValues() {
        String message = MessageEncoder.encodeV1("1001", "on");
        MessageEncoder.Message decoded = MessageEncoder.decode(MessageEncoder.encodeV1(message.getBytes()));
        assertEquals("1001", decoded.symbol);
        assertEquals(MessageEncoder.packageSn, decoded.sn);
        assertEquals("on", new String(decoded.body));
    }

    @Test
    public void sequenceNumberWrapsToOneAfter65535() {
        // Set one below the top so the next call uses ffff. The call after that skips 0000 and
        // restarts at 0001.
        MessageEncoder.packageSn = 0xFFFE;
        assertEquals("1001fffff0", MessageEncoder.encodeV2("1001", "f0"));
        assertEquals("10010001f0", MessageEncoder.encodeV2("1001", "f0"));
    }

    @Test
    public void unknownVersionOrShortMessageIsNotDecoded() {
        // A version byte of 3 is not understood, and a version-2 message too short for a sequence
        // number is rejected.
        assertNull(MessageEncoder.decode(new byte[]{3, 0x10, 0x01, 0, 1, (byte) 0xAA}));
        assertNull(MessageEncoder.decode(new byte[]{2, 0x10, 0x01}));
    }
}
