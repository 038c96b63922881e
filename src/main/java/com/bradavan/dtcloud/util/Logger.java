/*
 * Sends a debug-level log line only while DtCloudManager reports debug mode; otherwise the message
 * is dropped.
 */
package com.bradavan.dtcloud.util;

import android.util.Log;

import com.bradavan.dtcloud.DtCloudManager;

/**
 * 只在 DtCloudManager.setDebug(true) 后输出
 */
public class Logger {

    public static void log(String tag, String msg) {
        if (DtCloudManager.isDebug()) {
            Log.d(tag, msg);
        }
    }
}
