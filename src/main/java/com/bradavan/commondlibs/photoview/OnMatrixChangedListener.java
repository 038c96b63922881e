/*
 * Callback that receives a rectangle whenever a display matrix changes.
 */
package com.bradavan.commondlibs.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
