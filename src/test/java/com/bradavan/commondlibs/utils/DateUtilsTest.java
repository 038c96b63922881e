/*
 * Checks that DateUtils.getS reads the clock on each call: after a 1.1 s sleep the second it
 * returns must differ.
 */
package com.bradavan.commondlibs.utils;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void theGettersReadTheClockAtEachCall() throws Exception {
        int second = DateUtils.getS();
        Thread.sleep(1100);
        assertNotEquals(second, DateUtils.getS());
    }
}
