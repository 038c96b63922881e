/*
 * Plays a curtain animation on an image in response to three radio buttons. Open and close each
 * swap the image background for a different animation drawable and start it. Pause stops whatever
 * animation the background holds at the time of the click. The clicks only change what is drawn on
 * screen; no device state is sent.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;

/**
 * 窗帘
 */
public class Con_curtonActivity extends BaseActivity {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rb_open)
    RadioButton rbOpen;
    @BindView(R.id.rb_pause)
    RadioButton rbPause;
    @BindView(R.id.rb_close)
    RadioButton rbClose;
    @BindView(R.id.anim_image)
    ImageView animImage;
    HomeDeviceKeyBean keyBean;
    private AnimationDrawable animationDrawable;

    @Override
    protected void initView() {

        initToolbar();

        setTitleName("窗帘");
        setTitleBack(true, 0);

    }


    @OnClick({R.id.rb_open, R.id.rb_pause, R.id.rb_close})
    public void onViewClicked(View view) {
        // The background is read before the switch so that pause can stop the current animation.
        // The cast needs the anim_image background to be an AnimationDrawable on every click, or
        // it throws ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
        switch (view.getId()) {
            case R.id.rb_open:
                animImage.setBackgroundResource(R.drawable.anim_curtain_list_open);
                // The drawable is fetched again after setBackgroundResource, because the earlier
                // reference still points to the background that was replaced.
                anim = (AnimationDrawable) animImage.getBackground();
                anim.start();
                break;
            case R.id.rb_pause:
                // stop halts the animation at its current frame without resetting the background.
                anim.stop();
                break;
            case R.id.rb_close:
                animImage.setBackgroundResource(R.drawable.anim_curtain_list);
                anim = (AnimationDrawable) animImage.getBackground();
                anim.start();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curtain;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
