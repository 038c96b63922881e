/*
 * Callback for a tap anywhere on the view, with its position.
 */
package com.bradavan.commondlibs.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
