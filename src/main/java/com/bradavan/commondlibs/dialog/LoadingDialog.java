package com.bradavan.commondlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bradavan.commondlibs.R;

/**
 * 加载中对话框，转圈的是 JuhuaProgressBar
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated on the first show, so the spinner's refresh loop starts only then.
        setContentView(R.layout.dialog_loading);
    }
}
