/*
 * Stores boolean flags in one private SharedPreferences file. Every method reopens that file by
 * name through getSp, so all callers share one store. The first-launch flag reads as true until it
 * is saved, and any other key reads as false.
 */
package com.bradavan.BarLun.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用自己的开关设置（SharedPreferences）：首次启动标志，以及设置页的开关。
 */
public class SpUtils {

    private static final String FILE_NAME = "app_settings";
    private static final String FIRST_TIME_LAUNCH = "first_time_launch";

    /**
     * 直到欢迎页调用 setFirstTimeLaunch(context, false) 之前都为 true。
     */
    public static boolean isFirstTimeLaunch(Context context) {
        return getSp(context).getBoolean(FIRST_TIME_LAUNCH, true);
    }

    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        putBoolean(context, FIRST_TIME_LAUNCH, isFirstTime);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so the next
        // getBoolean already sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 未保存过的键为 false。
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
