package com.bradavan.commondlibs.utils;

//dp 与 px 转换
public class DensityUtil {

    /**
     * dp to px at the screen density, rounded; uses the context that ToastUtils.init keeps.
     */
    public static int dip2px(float dpValue) {
        final float scale = ToastUtils.mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
