/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.bradavan.BarLun;

public final class Manifest {
    public static final class permission {

        public static final String INCOMING_CALL = "com.bradavan.BarLun.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "com.bradavan.BarLun.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.bradavan.BarLun.permission.RECEIVE_MSG";

    }
}
