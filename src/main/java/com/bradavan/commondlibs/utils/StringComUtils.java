package com.bradavan.commondlibs.utils;

//字符串比较
public class StringComUtils {

    /**
     * Case-insensitive equality that accepts null: two nulls are equal, a null and a string are not.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
