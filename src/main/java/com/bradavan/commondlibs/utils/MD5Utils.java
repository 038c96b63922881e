/*
 * Digest, then hex: each byte is masked with 0xFF so negative bytes print as two digits, e.g.
 * (byte) 0xE3 gives e3, not a sign-extended value. A null string throws NullPointerException.
 */
package com.bradavan.commondlibs.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//MD5
public class MD5Utils {

    /**
     * Lowercase hex MD5 (32 chars) of the UTF-8 bytes.
     */
    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
