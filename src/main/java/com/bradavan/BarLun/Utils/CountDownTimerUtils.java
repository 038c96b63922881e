/*
 * Counts down on a TextView used as a "get verification code" button. Each tick reports the
 * remaining milliseconds to the callback, then shows the whole seconds left in gray and blocks
 * clicks. On finish it restores the prompt text, the clickable state and the normal color. Callers
 * start it with CountDownTimer's start().
 */
package com.bradavan.BarLun.Utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.callback.OnCountTimerCallBack;

public class CountDownTimerUtils extends CountDownTimer {

    private final Context context;
    private TextView mTextView;//声明一个TextView的引用
    private final OnCountTimerCallBack onCountTimerCallBack;

    /*
    * 构造方法,形参使用于开启定时器的Button的文本内容 效果:倒计时状态文本框（Text）的提示文字
    * @param textView 声明的用于倒计时功能的TextView
    * @param millisInFuture 倒计时时间 例 :假如为1分钟：60000
    * @param countDownInterval 每次倒计时时间的间隔 例 : 假如为1秒：1000
    * */

    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval,
                               OnCountTimerCallBack onCountTimerCallBack) {
        // Both values are in milliseconds. For example, 60000 and 1000 give roughly one tick per
        // second for a minute.
        super(millisInFuture, countDownInterval);
        this.context = context;
        mTextView = textView;
        this.onCountTimerCallBack = onCountTimerCallBack;
    }

    /*
    * 参数表示每隔多少毫秒调用一次这个方法, countDownInterval 表示间隔的毫秒数
    */

    @Override
    public void onTick(long millisUntilFinished) {
        // The callback runs before the text changes, on every tick but not on finish.
        onCountTimerCallBack.onCountCallBack(millisUntilFinished);
        mTextView.setClickable(false); //设置不可点击
        // Integer division drops the fraction, so 59999 ms shows as "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间
        mTextView.setTextColor(Color.GRAY);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
        // This colors characters 0 to 2. The text is always at least two characters, such as "0s",
        // so the range is valid. For "120s" it colors only "12".
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    /**
     * 参数表示在总共millisInFuture毫秒时间内都会调用onTick方法 onFinish()方法在定时停止后调用
     */
    @Override
    public void onFinish() {
        // onFinish is not preceded by a tick at zero, so this replaces whatever seconds value was
        // last shown.
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);//重新获得点击
        // The color comes from the context's resources, so the context must stay valid until the
        // timer ends.
        mTextView.setTextColor(context.getResources().getColor(R.color.main_bg_normal));
    }
}
