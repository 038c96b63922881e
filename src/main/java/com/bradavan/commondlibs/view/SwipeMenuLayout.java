/*
 * Lays out a swipeable row: the first child fills the row's width, and the other children sit past
 * its right edge, so scrolling the view left by up to menuWidth reveals them. Touch handling
 * decides when a horizontal drag belongs to the row and moves the scroll position with the finger.
 * On release, a Scroller animates the row fully open or closed, stepped frame by frame in
 * computeScroll.
 */
package com.bradavan.commondlibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子 View 是内容，其后的子 View（如删除按钮）排在右侧，向左滑动时露出
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Distance in pixels the finger must move before a move counts as a drag, taken from the
     * platform's scaled touch slop.
     */
    private final int touchSlop;
    /**
     * Animates the settle after a release; computeScroll reads it on each frame.
     */
    private final Scroller scroller;
    private boolean swipeEnable = true;
    /**
     * Total width of all menu children, set in onLayout; scrolling is clamped to 0..menuWidth.
     */
    private int menuWidth;
    /**
     * Coordinates are in this view's own space: downX and downY are fixed at ACTION_DOWN, and
     * lastX follows the finger so each move scrolls by the difference since the previous event.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    //是否可以侧滑；关闭时收起已打开的菜单
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Stops a running settle first, otherwise computeScroll would keep scrolling toward
            // the open position after the reset.
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The content is measured against the parent's specs and fixes the row height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        // The menu views take the content's height.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu child keeps its own layout width rule against the parent's width spec.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), menuHeightSpec);
        }
        // The width comes from the content alone, so menu children do not add to the measured
        // width.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content is stretched to the row's measured width; menus use their own widths and
            // are placed end to end past the right edge.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
        // Example: a row 1080 wide with menus of 200 and 150 ends at left 1430, so menuWidth is
        // 350.
        menuWidth = left - getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here even when it is not intercepted, and onTouchEvent
                // relies on these values.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the content of an open row closes it instead of clicking.
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move past the slop that is more horizontal than vertical starts a drag,
                // which leaves vertical scrolling to the parent.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // lastX restarts from this point so the row does not jump by the slop
                    // distance.
                    lastX = ev.getX();
                    // Keeps an enclosing list from taking the gesture once the row is dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached directly, without onInterceptTouchEvent, when no child took the down.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left increases the scroll: going from lastX 500 to x 470
                    // adds 30, and the result is clamped to 0..menuWidth.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                // Updated even before dragging starts, so the first dragged move scrolls only by
                // the distance since the last event.
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens when dragged past half of the menu, else closes; a tap closes.
                boolean open = dragging && getScrollX() > menuWidth / 2;
                scroller.startScroll(getScrollX(), 0, (open ? menuWidth : 0) - getScrollX(), 0);
                // Starts the frame loop that drives computeScroll.
                invalidate();
                dragging = false;
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller's current offset and requests another frame until
            // the animation ends.
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
