/*
 * A bottom-anchored dialog offers three buttons: camera, album and cancel. Every button first
 * dismisses the dialog. Camera and album then call the matching method on the listener given to
 * the constructor. Views are looked up in onCreate, so anything that touches them, such as
 * setPickerTitle, works only once the dialog has been created, for example after show().
 */
package com.bradavan.commondlibs.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bradavan.commondlibs.R;

/**
 * 自定义Dialog头像选择
 */
public class AvatarPickerDialog extends Dialog {

    private Button btnCancel;
    private Button btnSelAlbum;
    private Button btnSelCamera;
    private TextView pickerTitle;
    /**
     * Kept only so initWindow can read the display width through the Activity's WindowManager.
     */
    private Activity activity;
    private OnAvatarPickerSelectListener onAvatarPickerSelectListener;

    public AvatarPickerDialog(@NonNull Context context, OnAvatarPickerSelectListener pickerSelectListener) {
        super(context, R.style.CustomDialog);
        // The cast requires the passed Context to be an Activity. Any other Context throws
        // ClassCastException here.
        activity = ((Activity) context);
        this.onAvatarPickerSelectListener = pickerSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById returns null until
        // then. initWindow runs last so the window attributes apply to the created dialog.
        setContentView(R.layout.dialog_avatar_picker);
        initView();
        initListener();
        initWindow();
    }

    //初始化控件
    private void initView() {
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSelAlbum = (Button) findViewById(R.id.btn_sel_album);
        btnSelCamera = (Button) findViewById(R.id.btn_sel_camera);
        pickerTitle = (TextView) findViewById(R.id.picker_title);
    }

    /**
     * 设置picker标题
     *
     * @param title 标题内容
     */
    public void setPickerTitle(String title) {
        // pickerTitle is null until onCreate has run initView, so calling this before the dialog
        // is created throws NullPointerException.
        pickerTitle.setText(title);
    }

    //初始化点击事件
    private void initListener() {
        btnSelCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener can start another screen or
                // dialog without this one still showing.
                AvatarPickerDialog.this.dismiss();
                // The listener may be null; the dialog then just closes.
                if (onAvatarPickerSelectListener != null)
                    onAvatarPickerSelectListener.onSelectCamera();
            }
        });
        btnSelAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarPickerDialog.this.dismiss();
                if (onAvatarPickerSelectListener != null)
                    onAvatarPickerSelectListener.onSelectAlbum();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarPickerDialog.this.dismiss();
            }
        });
    }

    //初始化窗口属性
    private void initWindow() {
        Window window = getWindow();
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.dialog_anim);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the dialog to the full display width, so together with bottom gravity it spans
        // the screen's bottom edge.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    //选择回调接口
    public interface OnAvatarPickerSelectListener {

        void onSelectCamera();

        void onSelectAlbum();
    }
}
