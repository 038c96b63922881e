package com.bradavan.BarLun.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: a ring of every hue around a centre circle whose left half shows the old colour
 * and whose right half shows the new, picked colour. A touch that starts on the ring picks the
 * hue under the finger; the TouchListener hears it go down, move and come up, and getColor()
 * returns the picked colour.
 */
public class ColorPicker extends View {

    /**
     * Told about a touch that started on the ring, after the colour under the finger is picked.
     */
    public interface TouchListener {
        void onMove();

        void onDown();

        void onUp();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF centerRect = new RectF();

    /**
     * Pointer position in degrees, clockwise from three o'clock, which is also the hue it picks.
     */
    private float angle;
    private int newCenterColor = Color.RED;
    private int oldCenterColor = Color.RED;
    private boolean tracking;
    private TouchListener touchListener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(3);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The picked colour: the hue last touched on the ring, or the colour last given to setColor or
     * setNewCenterColor.
     */
    public int getColor() {
        return newCenterColor;
    }

    /**
     * Moves the pointer to the colour's hue and makes the colour the picked one.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        angle = hsv[0];
        newCenterColor = color;
        invalidate();
    }

    public void setNewCenterColor(int color) {
        newCenterColor = color;
        invalidate();
    }

    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    private float outerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.92f;
    }

    private float strokeWidth() {
        return outerRadius() * 0.18f;
    }

    private float ringRadius() {
        return outerRadius() - strokeWidth() / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = hueColor(i * 60);
        }
        // SweepGradient runs clockwise from three o'clock, as angle does.
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
        ringPaint.setStrokeWidth(strokeWidth());
    }

    private static int hueColor(float hue) {
        return Color.HSVToColor(new float[]{hue % 360, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = ringRadius();
        canvas.drawCircle(cx, cy, ring, ringPaint);

        float center = outerRadius() * 0.45f;
        centerRect.set(cx - center, cy - center, cx + center, cy + center);
        centerPaint.setColor(oldCenterColor);
        canvas.drawArc(centerRect, 90, 180, true, centerPaint);
        centerPaint.setColor(newCenterColor);
        canvas.drawArc(centerRect, 270, 180, true, centerPaint);

        double rad = Math.toRadians(angle);
        float px = cx + (float) (ring * Math.cos(rad));
        float py = cy + (float) (ring * Math.sin(rad));
        float pointer = strokeWidth() * 0.6f;
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(hueColor(angle));
        canvas.drawCircle(px, py, pointer, pointerPaint);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setColor(Color.WHITE);
        canvas.drawCircle(px, py, pointer, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts on the ring (with a stroke's width to spare) picks.
                double dist = Math.hypot(dx, dy);
                if (Math.abs(dist - ringRadius()) > strokeWidth()) {
                    return super.onTouchEvent(event);
                }
                tracking = true;
                pick(dx, dy);
                if (touchListener != null) {
                    touchListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                pick(dx, dy);
                if (touchListener != null) {
                    touchListener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    break;
                }
                tracking = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pick(dx, dy);
                }
                if (touchListener != null) {
                    touchListener.onUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float dx, float dy) {
        float deg = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = deg < 0 ? deg + 360 : deg;
        newCenterColor = hueColor(angle);
        invalidate();
    }
}
