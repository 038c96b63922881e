/*
 * Declares a single callback that hands a long time value to its listener.
 */
package com.bradavan.BarLun.callback;

/**
 * description : 自定义倒计时
 */

public interface OnCountTimerCallBack {
    void onCountCallBack(long time);
}
