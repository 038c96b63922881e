/*
 * Shows that StringComUtils tolerates null. equalsIgnoreCase returns false when an argument is
 * null, and isSpace counts null and whitespace-only text as blank but not text with any other
 * character.
 */
package com.bradavan.commondlibs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringComUtilsTest {

    @Test
    public void comparisonsAcceptNull() {
        assertTrue(StringComUtils.equalsIgnoreCase("fa", "FA"));
        assertFalse(StringComUtils.equalsIgnoreCase(null, "1"));
        assertTrue(StringComUtils.isSpace(null));
        assertTrue(StringComUtils.isSpace(" \t"));
        assertFalse(StringComUtils.isSpace(" a "));
    }
}
