/*
 * Remote-control key pad for a background music device. Each tap on one of the bound views maps to
 * a MusicKeyVaule code, which sendCommand prefixes with "00" and sends as a music-control message
 * to the device held in homeDeviceKeyBean. That device key must arrive through newInstance, since
 * initData reads it back from the arguments. The power button keeps its own on/off state in its
 * view tag and flips it locally on every tap. ButterKnife binding is done in onCreateView and
 * undone in onDestroyView.
 */
package com.bradavan.BarLun.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
public class BgMusicButtonFragment extends BaseSupportFragment {


    /**
     * The target device key, set only from the "bean" argument in initData; sendCommand reads its
     * type and MAC.
     */
    HomeDeviceKeyBean homeDeviceKeyBean;
    Unbinder unbinder;


    /**
     * Power toggle whose tag holds "0" for off and "1" for on; the click handler reads the tag and
     * rewrites it.
     */
    @BindView(R.id.button3)
    TextView switchBtn;

    /**
     * Stores the device key under "bean", the same key initData reads back. HomeDeviceKeyBean must
     * be Serializable for putSerializable.
     */
    public static BgMusicButtonFragment newInstance(HomeDeviceKeyBean homeDeviceKeyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", homeDeviceKeyBean);
        BgMusicButtonFragment fragment = new BgMusicButtonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * With no arguments bundle, homeDeviceKeyBean keeps whatever value it already had.
     */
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
        return R.layout.fragment_bg_music_button;
    }

    /**
     * Returns false, so menu item clicks are not consumed here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds switchBtn and the click handler to the inflated view. The returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind switchBtn no longer refers to the view, so nothing may touch it once the
        // view is destroyed.
        unbinder.unbind();
    }


    /**
     * One handler serves every key: the switch maps each view id to one key code, and only ids
     * listed in the annotation reach it.
     */
    @OnClick({R.id.textView35, R.id.textView33, R.id.textView32, R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView22, R.id.textView23,
            R.id.textView24, R.id.textView26, R.id.textView27, R.id.textView29, R.id.textView30, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6,
            R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11, R.id.textView13, R.id.textView2, R.id.textView31, R.id.textView14,
            R.id.button3, R.id.textView34
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textView35:
                sendCommand(MusicKeyVaule.MUSIC_ENTRY_BLUETOOTH_PAGE);
                break;
            case R.id.textView33:
                sendCommand(MusicKeyVaule.MUSIC_ENTRY_CALENDAR);
                break;
            case R.id.textView32:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_U_PICTURE);
                break;
            case R.id.textView15:
                sendCommand(MusicKeyVaule.MUSIC_FM_AUTO_SEARCH);
                break;
            case R.id.textView16:
                sendCommand(MusicKeyVaule.MUSIC_OPEN_FM);
                break;
            case R.id.textView17:
                sendCommand(MusicKeyVaule.MUSIC_OPEN_VIDEO_OUT);
                break;
            case R.id.textView22:
                sendCommand(MusicKeyVaule.MUSIC_TIMER_OPEN);
                break;
            case R.id.textView23:
                sendCommand(MusicKeyVaule.MUSIC_TIMER_CLOSE);
                break;
            case R.id.textView24:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_TF_MUSCI);
                break;
            case R.id.textView26:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_U_MUSIC);
                break;
            case R.id.textView27:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_TF_VIDEO);
                break;
            case R.id.textView29:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_U_VIDEO);
                break;
            case R.id.textView30:
                sendCommand(MusicKeyVaule.MUSIC_PLAY_TF_PICTURE);
                break;
            case R.id.textView3:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_1);
                break;
            case R.id.textView4:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_2);
                break;
            case R.id.textView5:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_3);
                break;
            case R.id.textView6:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_4);
                break;
            case R.id.textView7:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_5);
                break;
            case R.id.textView8:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_6);
                break;
            case R.id.textView9:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_7);
                break;
            case R.id.textView10:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_8);
                break;
            case R.id.textView11:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_9);
                break;
            case R.id.textView13:
                sendCommand(MusicKeyVaule.MUSIC_NUMBER_0);
                break;
            case R.id.textView2:
                sendCommand(MusicKeyVaule.MUSIC_VOLUME_MUTE);
                break;
            case R.id.textView31:
                sendCommand(MusicKeyVaule.MUSIC_OPEN_VIDEO_OUT);
                break;
            case R.id.textView14:
                sendCommand(MusicKeyVaule.MUSIC_BACk);
                break;
            case R.id.button3:
                // The tag is read as a String. Any tag other than "0", including no tag at all,
                // counts as on, so in that case the first tap sends MUSIC_CLOSE.
                String tag = (String) switchBtn.getTag();
                boolean isOff = "0".equals(tag);
                // Off sends MUSIC_OPEN, stores "1" and shows the on background; on sends
                // MUSIC_CLOSE, stores "0" and shows the off selector. The tag and background
                // change right after the send call returns, whatever the result of the send.
                if (isOff) {
                    // 打开
                    sendCommand(MusicKeyVaule.MUSIC_OPEN);
                    switchBtn.setTag("1");
                    switchBtn.setBackgroundResource(R.mipmap.home_equipment_but_on);
                } else {
                    sendCommand(MusicKeyVaule.MUSIC_CLOSE);
                    switchBtn.setTag("0");
                    switchBtn.setBackgroundResource(R.drawable.select_guan_bg);
                }
                break;
        }
    }


    /**
     * A key value K is sent as "00" + K, with the message type DEVICE_MUSIC_CONTROL, to the stored
     * device's type and MAC.
     */
    public void sendCommand(String msgBody) {
        msgBody = "00" + msgBody;
        SFDDeviceManager.sendCommand(homeDeviceKeyBean.getDevice_type(), homeDeviceKeyBean.getMac(), MsgType.DEVICE_MUSIC_CONTROL, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {
                // A failed send is shown to the user as a toast built from the callback's first
                // argument; a successful send shows nothing.
                ToastUtils.showToast(o.toString());
            }
        });
    }


}
