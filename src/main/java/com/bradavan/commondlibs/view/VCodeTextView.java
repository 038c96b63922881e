/*
 * Shows a 90-second resend countdown for a verification-code button. countDown starts the timer;
 * each one-second tick writes the remaining seconds and disables the view, and finishing restores
 * the label and re-enables it.
 */
package com.bradavan.commondlibs.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class VCodeTextView extends TextView {

    private CountDownTimer downTimer = new CountDownTimer(90000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45,500 ms left shows 45.
            VCodeTextView.this.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
            VCodeTextView.this.setEnabled(false);
        }

        @Override
        public void onFinish() {
            VCodeTextView.this.setText("获取验证码");
            VCodeTextView.this.setEnabled(true);
        }
    };

    public VCodeTextView(Context context) {
        super(context);
    }

    public VCodeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VCodeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void countDown() {
        downTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel does not call onFinish, so a view detached mid-countdown keeps its last countdown
        // text and stays disabled.
        downTimer.cancel();
    }
}
