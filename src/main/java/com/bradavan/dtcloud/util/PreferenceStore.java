/*
 * Reads and writes the uid, the token and a package-valid flag in one private SharedPreferences
 * file named "dtcloud", fetched anew on each call.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 保存的登录凭证与包验证结果
 */
public class PreferenceStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dtcloud", Context.MODE_PRIVATE);
    }

    public static String getUid(Context context) {
        // Returns an empty string, not null, until a uid is saved; getToken behaves the same way.
        return prefs(context).getString("uid", "");
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void saveUid(Context context, String uid) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getUid already sees the new value.
        prefs(context).edit().putString("uid", uid).apply();
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static boolean isPackageValid(Context context) {
        return prefs(context).getBoolean("package_valid", false);
    }

    public static void saveValidPackage(Context context, boolean valid) {
        prefs(context).edit().putBoolean("package_valid", valid).apply();
    }
}
