/*
 * Draws a divider after every visible RecyclerView item. getItemOffsets reserves a gap of size
 * pixels below each child (vertical) or to its right (otherwise). onDraw then paints a grey bar
 * into that gap. Both methods test orientation the same way, so the bar always lands in the space
 * that was reserved.
 */
package com.bradavan.BarLun.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：orientation 为 LinearLayoutManager.VERTICAL 时在每行下方画一条 1dp 的横线，
 * 否则在每列右侧画竖线。
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public MyDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // One dp rounded to whole pixels, never below 1. Density 0.75 gives 1, and density 2.625
        // gives 3.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge gets space, so the last row also gets a divider.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // Runs from the child's bottom edge across the parent's width inside its left and
                // right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
