/*
 * Pins BinaryUtils' hex conversions and its bit test. bytesToHexString yields lowercase pairs,
 * byte2HexStr yields two uppercase digits, and int2HexStr yields lowercase digits padded to two.
 * hexStringToBytes reverses bytesToHexString.
 */
package com.bradavan.commondlibs.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BinaryUtilsTest {

    @Test
    public void hexFormatsMatchWhatTheFrameParsersCompare() {
        assertEquals("07e3fefe", BinaryUtils.bytesToHexString(new byte[]{0x07, (byte) 0xE3, (byte) 0xFE, (byte) 0xFE}));
        assertEquals("", BinaryUtils.bytesToHexString(new byte[0]));
        assertEquals("FA", BinaryUtils.byte2HexStr((byte) 0xFA));
        assertEquals("0A", BinaryUtils.byte2HexStr((byte) 0x0A));
        assertEquals("09", BinaryUtils.int2HexStr(9));
        assertEquals("3b", BinaryUtils.int2HexStr(59));
        assertArrayEquals(new byte[]{0x07, (byte) 0xE3}, BinaryUtils.hexStringToBytes("07E3"));
        // Round trip: {0xAA, 0x01} becomes "aa01" and parses back to the same bytes, so
        // hexStringToBytes takes lowercase input as well as the uppercase "07E3" above.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x01}, BinaryUtils.hexStringToBytes(BinaryUtils.bytesToHexString(new byte[]{(byte) 0xAA, 0x01})));
    }

    @Test
    public void bitPositionsCountFromOneAtTheLowestBit() {
        // Week byte: 0x40 is position 7 (Sunday), 0x01 position 1 (Saturday).
        assertTrue(BinaryUtils.isBinaryBitExist(0x40, 7));
        assertFalse(BinaryUtils.isBinaryBitExist(0x40, 6));
        assertTrue(BinaryUtils.isBinaryBitExist(0x01, 1));
        assertFalse(BinaryUtils.isBinaryBitExist(0x02, 1));
        // 0x7F sets the low seven bits, so every position from 1 to 7 must report its bit as set.
        byte allDays = 0x7F;
        for (int position = 1; position <= 7; position++) {
            assertTrue(BinaryUtils.isBinaryBitExist(allDays, position));
        }
    }
}
