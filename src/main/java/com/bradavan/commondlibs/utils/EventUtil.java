/*
 * Click-throttling helpers share one static last-click timestamp. There is also a byte-size
 * formatter and soft keyboard show and hide helpers. Because isFastDoubleClick, isDoubleTouch,
 * isEightTouch and isDelayTime all read and write lastClickTime, a call to one shifts the time
 * window seen by the others.
 */
package com.bradavan.commondlibs.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;

public class EventUtil {

    private static final String TAG = "EventUtil";

    /**
     * Shared by all four timing methods.
     */
    protected static long lastClickTime;

    /**
     * 防止立即点击
     *
     * @return true：是，false：不是
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative difference, such as two calls in the same millisecond, counts as a
        // new click, not a fast one.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        // Only accepted clicks update the timestamp, so rejected taps do not extend the 800 ms
        // window.
        lastClickTime = time;
        return false;
    }

    // 避免快速连续触发双击指令
    private static int touchCount = 0;

    public static boolean isDoubleTouch() {
        boolean doubleTouch = false;
        long time = System.currentTimeMillis();
        // A gap of more than 800 ms starts a new sequence at 1. Every touch, accepted or not,
        // moves lastClickTime forward.
        if (time - lastClickTime > 800) {
            touchCount = 1;
        } else {
            touchCount++;
        }
        lastClickTime = time;
        if (touchCount >= 2)
            doubleTouch = true;
        // Resetting after a hit means a third rapid touch starts counting again rather than firing
        // again.
        if (doubleTouch)
            touchCount = 0;
        return doubleTouch;
    }

    public static boolean isEightTouch() {
        boolean doubleTouch = false;
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 800) {
            touchCount = 1;
        } else {
            touchCount++;
        }
        lastClickTime = time;
        // Same scheme as isDoubleTouch, but it fires on the eighth touch when each touch comes
        // within 800 ms of the previous one.
        if (touchCount >= 8)
            doubleTouch = true;
        if (doubleTouch)
            touchCount = 0;
        return doubleTouch;
    }

    public static boolean isDelayTime(long delayTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Same as isFastDoubleClick with a caller-chosen window in milliseconds.
        if (0 < timeD && timeD < delayTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Under 1024 the raw value is printed as a double, for example 500 gives
            // "500.0Byte(s)".
            return size + "Byte(s)";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the BigDecimal at the printed decimal value
            // before half-up rounding; for example, 1536 bytes gives 1.5, shown as "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 打开软键盘
     */
    public static void openInputKeyBoard(Context mContext, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the field, then toggles the soft input with a forced show.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     */
    public static void closeInputKeyBoard(Context mContext, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the window that holds the given field.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                InputMethodManager.SHOW_FORCED);
    }
}
