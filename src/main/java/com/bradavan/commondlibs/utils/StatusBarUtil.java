/*
 * Looks the status bar height up by name among the platform's own dimension resources at runtime,
 * and returns it in pixels.
 */
package com.bradavan.commondlibs.utils;

import android.content.Context;

//状态栏
public class StatusBarUtil {

    //状态栏高度，系统没有该尺寸时为 0
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
