package com.videogo.ui.realplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;

/**
 * Stand-in for the EZVIZ demo's live view: a plain screen (there is no camera here) naming the
 * camera it was given in the extra "com.videogo.EXTRA_CAMERA_INFO".
 */
public class EZRealPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZCameraInfo camera = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(camera == null ? "实时画面：未指定摄像头"
                : "实时画面：此环境没有摄像头\n序列号 " + camera.getDeviceSerial() + "，通道 " + camera.getCameraNo());
        setContentView(text);
    }
}
