/*
 * Lazy singleton around one private SharedPreferences file named by SP_NAME, holding string values
 * only. putString saves with apply, and getString reads back with an empty-string default.
 */
package com.bradavan.commondlibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

//SharedPreferences 存取
public class Sp {
    private static final String SP_NAME = "commondlibs_sp";
    private static Sp sp;
    private SharedPreferences preferences;

    /**
     * Uses the application context that ToastUtils.init keeps, so ToastUtils.init must run first.
     */
    public static Sp getSpInstance() {
        if (sp == null) {
            synchronized (Sp.class) {
                if (sp == null) {
                    sp = new Sp(ToastUtils.mContext);
                }
            }
        }
        return sp;
    }

    private Sp(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so a getString right after sees the new
        // value, while the disk write finishes later.
        preferences.edit().putString(key, value).apply();
    }

    //没有保存过时返回 ""
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
