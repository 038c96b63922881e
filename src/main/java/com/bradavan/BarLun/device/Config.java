/*
 * Holds two integer device-type constants, operation as 1 and config as 2.
 */
package com.bradavan.BarLun.device;

public class Config {
    public static final int DEVICE_TYPE_OPERATION = 1;
    public static final int DEVICE_TYPE_CONFIG = 2;
}
