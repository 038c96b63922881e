/*
 * Checks that the app's manifest requests INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE. It
 * logs an error naming the first one missing and returns false.
 */
package com.bradavan.dtcloud.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;

/**
 * SDK 需要应用声明的网络权限；缺任何一个时 init 不进行
 */
public class NetCheckUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};

    public static boolean check(Context context) {
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : PERMISSIONS) {
                // requestedPermissions is null when the manifest asks for none, which counts as
                // missing.
                if (requested == null || !Arrays.asList(requested).contains(permission)) {
                    Log.e("NetCheckUtils", "AndroidManifest.xml lacks " + permission);
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
