/*
 * Drives ColorPicker with synthetic touches on a 400 by 400 layout and checks the picked color and
 * the order of listener calls. A touch on the ring sets the hue from the finger's angle around the
 * centre. A touch at the centre changes nothing and reaches no listener.
 */
package com.bradavan.BarLun.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application stands in for the app's own Application class in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorPickerTest {

    private final StringBuilder heard = new StringBuilder();

    private ColorPicker picker() {
        ColorPicker picker = new ColorPicker(RuntimeEnvironment.getApplication(), null);
        // The centre is (200, 200); each test point lies either 167 px from it or exactly on it.
        picker.layout(0, 0, 400, 400);
        picker.setTouchListener(new ColorPicker.TouchListener() {
            @Override
            public void onMove() {
                heard.append("move ");
            }

            @Override
            public void onDown() {
                heard.append("down ");
            }

            @Override
            public void onUp() {
                heard.append("up");
            }
        });
        return picker;
    }

    private static boolean touch(ColorPicker picker, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Returns whether the picker consumed the event, which the tests use to tell a ring touch
        // from a miss.
        return picker.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDragOnTheRingPicksTheHueUnderTheFingerClockwiseFromThreeOClock() {
        ColorPicker picker = picker();
        assertTrue(touch(picker, MotionEvent.ACTION_DOWN, 367, 200));
        // (367, 200) lies straight right of the centre: angle 0, hue 0, pure red.
        assertEquals(Color.RED, picker.getColor());

        touch(picker, MotionEvent.ACTION_MOVE, 200, 367);
        touch(picker, MotionEvent.ACTION_UP, 200, 367);
        int color = picker.getColor();
        assertEquals(255, Color.green(color));
        assertEquals(0, Color.blue(color));
        // (200, 367) lies straight below the centre, 90 degrees clockwise on screen. Hue 90 gives
        // red 255 × 0.5 = 127.5, green 255 and blue 0.
        assertTrue(Color.red(color) > 120 && Color.red(color) < 135);
        assertEquals("down move up", heard.toString());
    }

    @Test
    public void aTouchOffTheRingPicksNothing() {
        ColorPicker picker = picker();
        picker.setColor(Color.BLUE);
        assertFalse(touch(picker, MotionEvent.ACTION_DOWN, 200, 200));
        touch(picker, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(Color.BLUE, picker.getColor());
        assertEquals("", heard.toString());
    }
}
