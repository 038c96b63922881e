/*
 * Pins the inputs PatternUtils accepts. An account must be eleven digits: ten digits, a leading 2
 * and null are all refused. A captcha is a non-empty run of digits. A password is refused at five
 * characters or when it contains a space. isNumericzidai takes unsigned numbers with at most one
 * decimal part, and that part must have digits after the point.
 */
package com.bradavan.commondlibs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternUtilsTest {

    @Test
    public void accountsAreElevenDigitPhoneNumbers() {
        assertTrue(PatternUtils.isAccountNumber("13800000000"));
        assertFalse(PatternUtils.isAccountNumber("1380000000"));
        assertFalse(PatternUtils.isAccountNumber("23800000000"));
        assertFalse(PatternUtils.isAccountNumber(null));
    }

    @Test
    public void captchasAndPasswords() {
        assertTrue(PatternUtils.isCaptcha("123456"));
        assertFalse(PatternUtils.isCaptcha("12a4"));
        assertFalse(PatternUtils.isCaptcha(""));
        assertTrue(PatternUtils.isPassword("abc123"));
        assertFalse(PatternUtils.isPassword("abc12"));
        assertFalse(PatternUtils.isPassword("abc 123"));
    }

    @Test
    public void numbersMayCarryOneDecimalPart() {
        assertTrue(PatternUtils.isNumericzidai("0.5"));
        assertTrue(PatternUtils.isNumericzidai("3000"));
        assertFalse(PatternUtils.isNumericzidai("1."));
        assertFalse(PatternUtils.isNumericzidai("-1"));
        assertFalse(PatternUtils.isNumericzidai("1.2.3"));
    }
}
