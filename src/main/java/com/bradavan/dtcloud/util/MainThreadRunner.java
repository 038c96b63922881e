/*
 * Queues a Runnable on the main looper from any thread, making a new Handler on each call.
 */
package com.bradavan.dtcloud.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
