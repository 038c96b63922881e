/*
 * Drives a curtain device. The open and close buttons play a matching frame animation in animImage
 * and send a DEVICE_FLIP command whose code depends on the key value in keyBean. keyBean must
 * arrive in the intent extras, because initView uses its alias for the title and every command
 * uses its type and MAC. The toolbar's right text opens TimingActivity with the same bean.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * 四路窗帘
 */

public class FourCurtainActivity extends BaseActivity {

    @BindView(R.id.anim_image)
    ImageView animImage;
    HomeDeviceKeyBean keyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_four_curtain;
    }

    @Override
    protected void initData() {
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName(keyBean.getAlias());
        setTitleBack(true, 0);
        setTitleRightText("定时");
    }


    //右上角定时事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_rightTv) {
            //定时
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.DATA_BEAN, keyBean);
            startActivity(TimingActivity.class, bundle);
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * These three ids are bound through ButterKnife's OnClick, so each view must exist in
     * activity_four_curtain.
     */
    @OnClick({R.id.rb_open, R.id.rb_close, R.id.anim_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_open:
                open();
                break;
            case R.id.rb_close:
                close();
                break;
            // Clicks on the animation image are accepted but do nothing.
            case R.id.anim_image:
                break;
        }
    }

    private void open() {
        // The background is set first because the next line casts getBackground to
        // AnimationDrawable, and that cast holds only if this drawable resource is an animation
        // list.
        animImage.setBackgroundResource(R.drawable.anim_curtain_list_open);
        AnimationDrawable anim = (AnimationDrawable)animImage.getBackground();
        anim.start();
        // Key value "3" sends 03 or 04, all others 01 or 02.
        if ("3".equals(keyBean.getKey_value())) {
            sendCommand(MsgType.DEVICE_FLIP, "03");
        } else {
            sendCommand(MsgType.DEVICE_FLIP, "01");
        }
    }

    private void close() {
        // Close uses the other animation resource, and the same cast rule applies to it.
        animImage.setBackgroundResource(R.drawable.anim_curtain_list);
        AnimationDrawable anim = (AnimationDrawable)animImage.getBackground();
        anim.start();
        if ("3".equals(keyBean.getKey_value())) {
            sendCommand(MsgType.DEVICE_FLIP, "04");
        } else {
            sendCommand(MsgType.DEVICE_FLIP, "02");
        }
    }

    private void sendCommand(String msgType, String msgBody) {
        // The animation starts before the send, and a failed send stops it and shows why.
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                ((AnimationDrawable) animImage.getBackground()).stop();
                ToastUtils.showToast(o.toString());
            }
        });
    }

}
