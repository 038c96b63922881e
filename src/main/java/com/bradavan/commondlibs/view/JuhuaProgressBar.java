/*
 * Draws a spinner of eight short strokes at 45° steps inside a square whose side is the smaller
 * canvas dimension. Each stroke takes its color from an eight-entry color resource table. While
 * the view is attached, a Handler message with code 291 repeats every REF_TIME ms and each one
 * calls invalidate. Each onDraw advances frameIndex, so every stroke takes the next color and the
 * colors appear to rotate around the ring. Detaching removes the pending message, which ends the
 * loop.
 */
package com.bradavan.commondlibs.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bradavan.commondlibs.R;

/**
 * <p>Description: 一个多彩的圆形旋转加载框</br>
 */
@SuppressLint("DrawAllocation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JuhuaProgressBar extends View {
    /**
     * Delay in milliseconds between redraws; 50 ms gives about 20 frames per second.
     */
    private static final int REF_TIME = 50;
    private Paint mPaint = null;
    private Resources res = null;
    /**
     * Color offset for the stroke at the top; it grows by one per drawn frame and is reduced
     * modulo the table size whenever a color is looked up.
     */
    private int frameIndex = 0;
    private Context context;

    /** 保存color的数组 **/
    private static final int[] colors = {R.color.color_top,
            R.color.color_right_top, R.color.color_right,
            R.color.color_right_bottom, R.color.color_bottom,
            R.color.color_left_bottom, R.color.color_left,
            R.color.color_left_top};

    public JuhuaProgressBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public JuhuaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        res = context.getResources();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop; the same code 291 is matched by the handler and removed on
        // detach.
        mHandler.sendEmptyMessageDelayed(291, REF_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending redraw so the loop stops while detached; a later attach starts it
        // again.
        mHandler.removeMessages(291);
        super.onDetachedFromWindow();
    }

    /**
     * Created with the looper of the thread that constructs the view. Each 291 message redraws and
     * reposts itself, so the one message posted on attach keeps the loop alive until
     * removeMessages clears it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    refreshView();
                    mHandler.sendEmptyMessageDelayed(291, REF_TIME);
                    break;
            }
        }

    };

    public void refreshView() {
        // 调用onDraw方法
        invalidate();
    }

    private int calculateIndex(int in) {
        // Wraps an offset into the table, e.g. frameIndex 10 plus offset 3 gives 13 % 8 = 5, which
        // is color_left_bottom.
        return (in % colors.length);
    }

    public void setLineColor(int index) {
        // mPaint is only created in onDraw, so this must not run before the first draw.
        mPaint.setColor(res.getColor(colors[calculateIndex(index)]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取画布宽度、高度
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 初始化直径、半径
        float diameter = 0;
        float radius = 0;

        // 比较得出以宽度和高度之间最小整数为绘制的长度
        if (width > height) {
            diameter = height;
        } else {
            diameter = width;
        }
        // Example: a 200×150 canvas gives diameter 150, radius 75, stroke width 10 and a unit of
        // radius/5 = 15.
        radius = diameter / 2;

        mPaint = new Paint();
        // 设置画布去掉锯齿效果
        mPaint.setAntiAlias(true);
        // 设置线宽度
        mPaint.setStrokeWidth(diameter / 15);

        // 斜线内端点相对圆心在x、y方向上的偏移
        float sqrt2 = (float) Math
                .sqrt((radius / 5 * radius / 5) / 2);
        // With radius 75, sqrt2 is 15/√2 ≈ 10.6, which puts the inner ends of the diagonals 15
        // from the center. sqrt3 is 45/2 = 22.5 and len = 75 − 22.5 − 15 = 37.5, so the diagonals'
        // outer ends sit at 37.5 or 112.5 on each axis, about 53 from the center.
        float sqrt3 = (float) (Math.sqrt((radius / 5 * radius / 5) * 9) / 2);
        float len = (radius - sqrt3 - radius / 5);

        // 90°
        setLineColor(frameIndex + 0);
        // Axis strokes run from 4·radius/5 to radius/5 away from the center; with radius 75 this
        // one goes from y = 15 to y = 60 at x = 75.
        canvas.drawLine(radius, radius / 5, radius, radius / 5 * 4, mPaint);
        // 45°
        setLineColor(frameIndex + 1);
        canvas.drawLine(diameter - len, len, radius + sqrt2, radius - sqrt2,
                mPaint);
        // 0°
        setLineColor(frameIndex + 2);
        canvas.drawLine(radius / 5 * 9, radius, radius / 5 * 6, radius, mPaint);
        // 315 °
        setLineColor(frameIndex + 3);
        canvas.drawLine(diameter - len, diameter - len, radius + sqrt2, radius
                + sqrt2, mPaint);
        // 270°
        setLineColor(frameIndex + 4);
        canvas.drawLine(radius, radius / 5 * 9, radius, radius / 5 * 6, mPaint);
        // 225°
        setLineColor(frameIndex + 5);
        canvas.drawLine(len, diameter - len, radius - sqrt2, radius + sqrt2,
                mPaint);
        // 180 °
        setLineColor(frameIndex + 6);
        canvas.drawLine(radius / 5, radius, radius / 5 * 4, radius, mPaint);
        // 135 °
        setLineColor(frameIndex + 7);
        canvas.drawLine(len, len, radius - sqrt2, radius - sqrt2, mPaint);
        // Advances the offset so the next frame shifts every stroke to the following color in the
        // table.
        ++frameIndex;
    }
}
