package com.hitomi.universalloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hitomi.tilibrary.loader.ImageLoader;

/**
 * Stand-in for Transferee's UniversalImageLoader: loads the viewer's images (URLs or file paths)
 * with Glide, which the app already uses.
 */
public class UniversalImageLoader implements ImageLoader {

    private final Context context;

    private UniversalImageLoader(Context context) {
        this.context = context;
    }

    public static UniversalImageLoader with(Context context) {
        return new UniversalImageLoader(context);
    }

    @Override
    public void showImage(String source, ImageView imageView, Drawable placeholder, int errorResId) {
        Glide.with(context).load(source)
                .apply(new RequestOptions().placeholder(placeholder).error(errorResId))
                .into(imageView);
    }
}
