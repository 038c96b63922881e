/*
 * Playback key pad for a background music device. Each of the ten bound buttons maps to one
 * MusicKeyVaule code: previous, pause, next, volume down and up, stop, and four loop modes.
 * sendCommand sends that code to the device key taken from the arguments bundle. The fragment
 * keeps no playback state, so every tap is a plain send.
 */
package com.bradavan.BarLun.ui.home.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;
import butterknife.Unbinder;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.MusicKeyVaule;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

/**
 * Description: 蓝牙背景音乐按键
 */
public class BgMusicFragment extends BaseSupportFragment {


    HomeDeviceKeyBean homeDeviceKeyBean;
    Unbinder unbinder;

    /**
     * Stores the device key under "bean", the key initData reads, so the fragment must be created
     * here to have a device to address.
     */
    public static BgMusicFragment newInstance(HomeDeviceKeyBean homeDeviceKeyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", homeDeviceKeyBean);
        BgMusicFragment fragment = new BgMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeDeviceKeyBean = (HomeDeviceKeyBean) bundle.getSerializable("bean");
        }
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_bg_music;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    /**
     * Only ids in the annotation reach this handler, and the default branch ignores any other id.
     */
    @OnClick({R.id.pro_music_btn, R.id.play_music_btn, R.id.next_music_btn, R.id.btn_vol_down, R.id.btn_stop
            , R.id.btn_vol_add, R.id.single_first_btn, R.id.single_loop_btn, R.id.all_first_btn, R.id.all_loop_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pro_music_btn:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_PREVIOUS);
                break;
            // The play button sends MUSIC_PAUSE on every tap; nothing here tracks whether music is
            // playing.
            case R.id.play_music_btn:
                sendCommand(MusicKeyVaule.MUSIC_PAUSE);
                break;
            case R.id.next_music_btn:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_NEXT);
                break;
            case R.id.btn_vol_down:
                sendCommand(MusicKeyVaule.MUSIC_VOLUME_SUB);
                break;
            case R.id.btn_stop:
                sendCommand(MusicKeyVaule.MUSIC_STOP);
                break;
            case R.id.btn_vol_add:
                sendCommand(MusicKeyVaule.MUSIC_VOLUME_ADD);
                break;
            case R.id.single_first_btn:
                sendCommand(MusicKeyVaule.MUSIC_LOOP_SINGLE_ONCE);
                break;
            case R.id.single_loop_btn:
                sendCommand(MusicKeyVaule.MUSIC_LOOP_SINGLE);
                break;
            case R.id.all_first_btn:
                sendCommand(MusicKeyVaule.MUSIC_LOOP_ALL_ONCE);
                break;
            case R.id.all_loop_btn:
                sendCommand(MusicKeyVaule.MUSIC_LOOP_ALL);
                break;
            default:
                break;
        }
    }

    /**
     * A key value K is sent as "00" + K in a DEVICE_MUSIC_CONTROL message to the stored device's
     * type and MAC. A failure shows a toast built from the callback's first argument; success
     * shows nothing.
     */
    public void sendCommand(String msgBody) {
        msgBody = "00" + msgBody;
        SFDDeviceManager.sendCommand(homeDeviceKeyBean.getDevice_type(), homeDeviceKeyBean.getMac(), MsgType.DEVICE_MUSIC_CONTROL, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                ToastUtils.showToast(o.toString());
            }
        });
    }

}
