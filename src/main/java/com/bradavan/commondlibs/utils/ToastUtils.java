/*
 * Shows short toasts from any thread by posting to the main looper, and reuses one Toast object so
 * each new message replaces the text of the previous one. init must be called first, because every
 * toast is built and resolved with the stored Context.
 */
package com.bradavan.commondlibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

//吐司
public class ToastUtils {
    static Handler handler = new Handler(Looper.getMainLooper());
    static Context mContext;
    static Toast toast;

    public static void init(Context context) {
        mContext = context;
    }

    public static void showToast(int resId) {
        // The string is resolved on the calling thread with mContext, so init must have run or
        // this throws NullPointerException.
        showToast(mContext.getString(resId));
    }

    public static void showToast(final String str) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first call creates the toast, and later calls only swap its text and show it
                // again.
                if (toast == null) {
                    toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
                }
                toast.setText(str);
                toast.show();
            }
        });

    }
}
