/*
 * Fling callback; the boolean result reports whether it handled it.
 */
package com.bradavan.commondlibs.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
