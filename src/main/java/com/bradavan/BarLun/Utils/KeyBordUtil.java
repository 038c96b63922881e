/*
 * Hides the soft keyboard by asking the system input method service to close input for the window
 * that holds the given view.
 */
package com.bradavan.BarLun.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBordUtil {

    /**
     * 收起 view 所在窗口的软键盘。
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 sets no restriction, so the keyboard is hidden however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
