package com.bradavan.commondlibs.utils;

import android.content.Context;
import android.content.pm.PackageManager;

//版本信息
public class VersionUtil {

    /**
     * The app's versionCode from its manifest; uses the context that ToastUtils.init keeps.
     */
    public static int getVersionCode() {
        Context context = ToastUtils.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
