/*
 * Searching dialog whose progress text may be set before or after its view exists. setProgressText
 * stores the text and, once onCreate has found the view, also shows it.
 */
package com.bradavan.commondlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.bradavan.commondlibs.R;

/**
 * 搜索设备对话框，显示搜到的设备
 */
public class SourchDialog extends Dialog {

    private TextView tvProgress;
    private String progressText;

    public SourchDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated on the first show, so the spinner's refresh loop starts only then.
        setContentView(R.layout.dialog_sourch);
        tvProgress = (TextView) findViewById(R.id.sourch_progress_text);
        // Shows text set before the first show; a null value leaves the view empty.
        tvProgress.setText(progressText);
    }

    //搜索进度文字，如搜到的设备名称
    public void setProgressText(String text) {
        progressText = text;
        // tvProgress stays null until the dialog is first shown, so before that the text is only
        // stored.
        if (tvProgress != null)
            tvProgress.setText(text);
    }
}
