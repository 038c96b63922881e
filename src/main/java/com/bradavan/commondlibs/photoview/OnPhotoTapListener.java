/*
 * Callback for a tap on the photo, with the tap position.
 */
package com.bradavan.commondlibs.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
