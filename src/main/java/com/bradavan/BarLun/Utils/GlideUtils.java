/*
 * Loads network images into ImageViews through Glide: either rounded-corner rectangles sized in
 * dp, or circles. Each request is tied to the given Context through Glide.with.
 */
package com.bradavan.BarLun.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 网络图片加载：圆角的房间背景，圆形的头像。
 */
public class GlideUtils {

    private static final int CORNER_DP = 8;

    public static void loadRoundCornerImage(Context context, String url, ImageView imageView) {
        // Converts 8dp to pixels for this screen. Density 3.0 gives 24px, and because the cast
        // truncates, density 1.75 gives 14px.
        int radius = (int) (CORNER_DP * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void loadCircleImg_icon(Context context, String url, ImageView imageView) {
        // circleCropTransform crops to a circle whose diameter is the image's shorter side.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
