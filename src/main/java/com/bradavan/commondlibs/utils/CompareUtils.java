/*
 * Compares two floating-point values as equal when they differ by less than 1e-7.
 */
package com.bradavan.commondlibs.utils;

public class CompareUtils {

    /**
     * The double overload also compares against this float-based tolerance.
     */
    private static final float MIN_PERCISION = (float) 1E-07;

    public static boolean isEqual(float x, float y) {
        if (Math.abs(x - y) < MIN_PERCISION) return true;
        return false;
    }

    public static boolean isEqual(double x, double y) {
        if (Math.abs(x - y) < MIN_PERCISION) return true;
        return false;
    }
}
