/*
 * The constructor ignores its context; drawing, cache key and equality come from Glide's
 * circleCrop and a fixed id.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Stand-in for glide-transformations' CropCircleTransformation: a Glide 4 bitmap transformation
 * that crops the image to a centred circle (Glide's own TransformationUtils.circleCrop does the
 * drawing).
 */
public class CropCircleTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.CropCircleTransformation";

    public CropCircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
