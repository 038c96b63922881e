package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Part of the Transferee stand-in: what the viewer uses to show an image from its source string,
 * with a placeholder while it loads and an error image if it fails.
 */
public interface ImageLoader {
    void showImage(String source, ImageView imageView, Drawable placeholder, int errorResId);
}
