/*
 * Callback for a drag of the view, by dx and dy.
 */
package com.bradavan.commondlibs.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
