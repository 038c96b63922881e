package com.chad.library.adapter.base.callback;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's ItemDragAndSwipeCallback. The app only
 * declares fields of this type and never creates one, so the type is all there is.
 */
public class ItemDragAndSwipeCallback {
}
