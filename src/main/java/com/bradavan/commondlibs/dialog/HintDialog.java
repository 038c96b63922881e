/*
 * Two-button prompt whose views are bound in the constructor. The chainable setters change the
 * texts and the listener and return the same dialog, so calls can be strung together, e.g. new
 * HintDialog(c).setContent(text).setOnButtonClickListener(l).show().
 */
package com.bradavan.commondlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradavan.commondlibs.R;

/**
 * 提示对话框：标题、内容、取消与确定按钮
 */
public class HintDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;
    private OnButtonClickListener onButtonClickListener;

    /**
     * The layout is set here, not in onCreate, so the setters can change the views before show.
     */
    public HintDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_hint);
        tvTitle = (TextView) findViewById(R.id.hint_title);
        tvContent = (TextView) findViewById(R.id.hint_content);
        btnCancel = (Button) findViewById(R.id.hint_cancel);
        btnConfirm = (Button) findViewById(R.id.hint_confirm);
        // Each button closes the dialog, then tells the listener, like AvatarPickerDialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time, so one set after show still receives the
                // click. With none set, the button only closes.
                if (onButtonClickListener != null)
                    onButtonClickListener.onCancelClick(v);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonClickListener != null)
                    onButtonClickListener.onConfirmClick(v);
            }
        });
    }

    //标题，默认"提示"
    public HintDialog setTitle(String title) {
        // This overloads Dialog.setTitle(CharSequence) rather than overriding it. A String
        // argument picks this version, which writes to the layout's title view, not to the window
        // title.
        tvTitle.setText(title);
        return this;
    }

    public HintDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public HintDialog setCancelText(String text) {
        btnCancel.setText(text);
        return this;
    }

    public HintDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    public HintDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
        return this;
    }

    //按钮回调接口
    public interface OnButtonClickListener {

        /**
         * Both methods must be implemented, and each receives the button that was clicked.
         */
        void onConfirmClick(View view);

        void onCancelClick(View view);
    }
}
