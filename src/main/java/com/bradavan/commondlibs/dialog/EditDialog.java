/*
 * Builds its view in the constructor, so the title and hint can be set right after creating it.
 * Cancel only closes. Confirm closes, then hands the current text to the listener if one is set.
 */
package com.bradavan.commondlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.commondlibs.R;

/**
 * 输入对话框：确定时把输入的文字交给监听
 */
public class EditDialog extends Dialog {

    private TextView tvTitle;
    private EditText etValue;
    private OnEditTextValueListener onEditTextValueListener;

    /**
     * Without a listener, confirm just closes; a listener can be added later with
     * setOnEditTextValueListener.
     */
    public EditDialog(@NonNull Context context) {
        this(context, null);
    }

    public EditDialog(@NonNull Context context, OnEditTextValueListener listener) {
        super(context, R.style.CustomDialog);
        this.onEditTextValueListener = listener;
        setContentView(R.layout.dialog_edit);
        tvTitle = (TextView) findViewById(R.id.edit_title);
        etValue = (EditText) findViewById(R.id.edit_value);
        findViewById(R.id.edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The text goes to the listener as typed; callers check it themselves.
        findViewById(R.id.edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onEditTextValueListener != null)
                    onEditTextValueListener.onEditTextValue(etValue.getText().toString());
            }
        });
    }

    /**
     * Works any time after construction, since the views are found in the constructor.
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setHintText(String hint) {
        etValue.setHint(hint);
    }

    /**
     * Replaces any listener given to the constructor; passing null turns the callback off.
     */
    public void setOnEditTextValueListener(OnEditTextValueListener listener) {
        this.onEditTextValueListener = listener;
    }

    public interface OnEditTextValueListener {
        void onEditTextValue(String value);
    }
}
