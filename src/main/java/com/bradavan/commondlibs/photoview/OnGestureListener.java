/*
 * Callbacks for drag, fling and scale gestures, in view coordinates.
 */
package com.bradavan.commondlibs.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
