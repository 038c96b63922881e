/*
 * Controls a curtain device. The open, pause and close buttons each play or stop a curtain
 * animation and send a DEVICE_CURTAIN_GM command to the device named by the HomeDeviceKeyBean from
 * the intent. Open and close show a loading indicator. It is hidden when the send callback reports
 * success or failure, or when any device message arrives. The title's right-hand text opens
 * TimingActivity for the same device.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.dtcloud.push.DTIOperateCallback;

public class CurtainActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {


    @BindView(R.id.anim_image)
    ImageView animImage;
    @BindView(R.id.rb_open)
    RadioButton rbOpen;
    @BindView(R.id.rb_pause)
    RadioButton rbPause;
    @BindView(R.id.rb_close)
    RadioButton rbClose;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    HomeDeviceKeyBean keyBean;

    private AnimationDrawable animationDrawable;

    @Override
    protected void initData() {

        // The intent must carry the bean under Constants.DATA_BEAN; initView reads its alias, and
        // every command uses its type and MAC.
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);

    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName(keyBean.getAlias());
        setTitleBack(true, 0);
        // A tap on this title text is handled in onClick under title_rightTv.
        setTitleRightText("定时");
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listener lifetime runs from onCreate to onDestroy, so onMessage can hide the loading
        // indicator for replies.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curtain;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // Passes the same device bean so the timing screen works on this curtain.
            case R.id.title_rightTv:
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN,keyBean);

                startActivity(TimingActivity.class,bundle);
                break;
        }
    }

    @OnClick({R.id.rb_open, R.id.rb_pause, R.id.rb_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_open:
                open();
                break;
            case R.id.rb_pause:
                pause();
                break;
            case R.id.rb_close:
                close();
                break;
        }
    }

    /**
     * Stops whatever animation the image background holds, so the cast needs an AnimationDrawable
     * there; open and close install one. Pause shows no loading indicator, unlike the other two
     * buttons.
     */
    private void pause() {
        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
        anim.stop();
        sendCommand(MsgType.DEVICE_CURTAIN_GM, "0B00");
    }

    private void open() {
        // Open and close load different animation drawables. Setting the background swaps the
        // animation before it starts.
        animImage.setBackgroundResource(R.drawable.anim_curtain_list_open);
        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
        anim.start();
        showLoading();
        sendCommand(MsgType.DEVICE_CURTAIN_GM, "0A00");
    }

    private void close() {
        animImage.setBackgroundResource(R.drawable.anim_curtain_list);
        AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
        anim.start();
        showLoading();
        sendCommand(MsgType.DEVICE_CURTAIN_GM, "0C00");
    }


    /**
     * Both callbacks hide the loading indicator, so a failed send does not leave it showing.
     */
    private void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(),
                keyBean.getMac(),
                msgType,
                msgBody,
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                        hideLoading();

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {

                        hideLoading();
                    }
                });
    }

    /**
     * Any message from the manager hides the loading indicator; neither the MAC nor the message
     * type is checked.
     */
    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        hideLoading();
    }
}
