package com.videogo.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the EZVIZ stand-in: the camera-cloud login page, a plain screen saying that there is no
 * camera cloud to log in to here.
 */
public class LoginPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("萤石云登录：此环境没有摄像头云");
        setContentView(text);
    }
}
