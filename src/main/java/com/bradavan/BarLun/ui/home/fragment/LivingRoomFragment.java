/*
 * Shows one room's devices as a list over a background image, opening a device-specific screen
 * when a row is tapped and sending a flip command when a switch row's toggle is tapped. The
 * HomeRoomBean passed to newInstance is read back in initData and feeds the adapter built in
 * initView, which also sends a state query for each switch device. Replies come back through
 * onMessage, registered in onResume and removed in onDestroyView, which rewrites the open flag of
 * matching rows. A SwitchActivity result does the same for the row stored in tappedPosition.
 * Camera rows find their device on a worker thread and start live play on the UI thread.
 */
package com.bradavan.BarLun.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.GlideUtils;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.HomeRoomBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.home.activity.BgMusicActivity;
import com.bradavan.BarLun.ui.home.activity.ColorLightActivity;
import com.bradavan.BarLun.ui.home.activity.CurtainActivity;
import com.bradavan.BarLun.ui.home.activity.DoorLockActivity;
import com.bradavan.BarLun.ui.home.activity.FourCurtainActivity;
import com.bradavan.BarLun.ui.home.activity.InfraredActivity;
import com.bradavan.BarLun.ui.home.activity.PowerMeteringActivity;
import com.bradavan.BarLun.ui.home.activity.SwitchActivity;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.ui.util.EZUtils;

import java.util.List;

/**
 * 客厅fragment
 */

public class LivingRoomFragment extends BaseSupportFragment implements SFDDeviceManager.OnMessageListener {

    /**
     * Set from the arguments in initData; initView reads it without a null check, so the fragment
     * must be created through newInstance.
     */
    HomeRoomBean homeRoomBean;
    @BindView(R.id.img_room_bg)
    ImageView imgRoomBg;
    @BindView(R.id.house_recyist)
    RecyclerView houseRecyist;
    /**
     * Backed by the room's device_info list; onMessage and onActivityResult read and replace rows
     * in this same data by index.
     */
    private BaseQuickAdapter<HomeDeviceKeyBean, BaseViewHolder> adapter;
    private LoadingDialog loadingDialog;
    /**
     * Row index of the tapped row; onActivityResult writes the open/closed state returned by the
     * SwitchActivity that row opened into this row.
     */
    private int tappedPosition;
    private boolean isfirst = true;

    /**
     * Stores the bean as a Serializable under HOME_ROOM_BEAN, the key initData reads it back from.
     */
    public static LivingRoomFragment newInstance(HomeRoomBean homeRoomBean) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.HOME_ROOM_BEAN, homeRoomBean);
        LivingRoomFragment fragment = new LivingRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_living_room;
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the field stays null, and initView dereferences it
            // unconditionally.
            homeRoomBean = (HomeRoomBean) bundle.getSerializable(Constants.HOME_ROOM_BEAN);
        }


    }

    @Override
    protected void initView(View view) {
        loadingDialog = new LoadingDialog(getActivity());
        //加载背景
        GlideUtils.loadRoundCornerImage(getActivity(), homeRoomBean.getHouse_image_url(), imgRoomBg);
        //recyclerview适配器
        houseRecyist.setLayoutManager(new LinearLayoutManager(getActivity()));
        final List<HomeDeviceKeyBean> device_info = homeRoomBean.getDevice_info();

        adapter = new BaseQuickAdapter<HomeDeviceKeyBean, BaseViewHolder>(R.layout.living_room_item_list, device_info) {


            @Override
            protected void convert(BaseViewHolder helper, HomeDeviceKeyBean item) {
                // When a stored DeviceKey matches this mac and key value, its define_name is
                // overwritten with the room's and saved on every bind, including each rebind
                // caused by adapter.setData; the title is the alias in both branches.
                DeviceKey deviceKeyByMac = DeviceKey.getDeviceKeyByMac(item.getMac(), item.getKey_value());
                if (deviceKeyByMac != null) {
                    helper.setText(R.id.title_name, item.getAlias());
                    deviceKeyByMac.define_name=homeRoomBean.getDefine_name();
                    deviceKeyByMac.save();
                } else {
                    helper.setText(R.id.title_name, item.getAlias());
                }


                // Switch devices show the on/off toggle and hide the arrow; every other type shows
                // the arrow instead.
                int deviceImageResourse = DeviceType.getDeviceSmallIcon(item.getDevice_type());
                boolean isSwitch = DeviceType.isSwitchDevice(item.getDevice_type());
                helper.setImageResource(R.id.commun_icon, deviceImageResourse);
                helper.setVisible(R.id.check_box_switch, isSwitch);

                helper.setVisible(R.id.next_icon, !isSwitch);

                // The toggle image follows the bean's open flag, which onMessage and
                // onActivityResult change before rebinding the row.
                if (item.isOpen()) {
                    helper.setBackgroundRes(R.id.check_box_switch, R.mipmap.list_but_on);
                } else {
                    helper.setBackgroundRes(R.id.check_box_switch, R.mipmap.list_but_off);
                }

                //点击开关监听
                helper.addOnClickListener(R.id.check_box_switch);


            }

        };
        houseRecyist.setAdapter(adapter);
        houseRecyist.addItemDecoration(new MyDecoration(getActivity(), 1));
        // A row tap picks the screen from the device type; types not listed in the switch do
        // nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HomeDeviceKeyBean homeDeviceKeyBean = (HomeDeviceKeyBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, homeDeviceKeyBean);
                switch (homeDeviceKeyBean.getDevice_type()) {
                    case DeviceType.DEVICE_TYPE_SWITCH_ONE://开关
                    case DeviceType.DEVICE_TYPE_SWITCH_TWO:
                    case DeviceType.DEVICE_TYPE_SWITCH_THREE:
                        // Switch rows are started for a result with request code 1002, and
                        // tappedPosition records the row so onActivityResult can update it; the
                        // other types get the bean inside a bundle under DATA_BEAN.
                        Intent intent=new Intent(getActivity(), SwitchActivity.class);
                        intent.putExtra(Constants.DATA_BEAN,homeDeviceKeyBean);
                        tappedPosition = position;
                        startActivityForResult(intent,1002);
                        break;
                    case DeviceType.DEVICE_TYPE_CURTAIN_FOUR: //四路窗帘

                        startActivity(FourCurtainActivity.class, bundle);
                        break;
                    case DeviceType.DEVICE_TYPE_INFRARED://红外转发器

                        startActivity(InfraredActivity.class, bundle);

                        break;
                    case DeviceType.DEVICE_TYPE_OUTLET_ZB://插座
                    case DeviceType.DEVICE_TYPE_OUTLET_POWER:

                        startActivity(PowerMeteringActivity.class, bundle);
                        break;
                    case DeviceType.DEVICE_TYPE_DOOR_LOCK://门锁

                        startActivity(DoorLockActivity.class, bundle);
                        break;
                    case DeviceType.DEVICE_TYPE_MUSIC_BG: //背景音乐


                        startActivity(BgMusicActivity.class, bundle);
                        break;
                    case DeviceType.DEVICE_TYPE_COLORLIGHT: //彩灯

                        startActivity(ColorLightActivity.class, bundle);
                        break;
                    case DeviceType.DEVICE_TYPE_CURTAIN_GM: //窗帘开关
                    case DeviceType.DEVICE_TYPE_CURTAIN_LINK_GM: //单路窗帘
                    case DeviceType.DEVICE_TYPE_CURTAIN_TRANSLATION_GM: //双路窗帘


                        startActivity(CurtainActivity.class, bundle);
                        break;
                    case DeviceType.DEVICE_TYPE_CAMERA://wifi监控摄像头

                        startCamera(homeDeviceKeyBean);
                        break;
                }

            }
        });
        //监听子控件状态
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final HomeDeviceKeyBean bean = (HomeDeviceKeyBean) adapter.getData().get(position);
                // Recorded here as well, so tappedPosition always holds the most recently tapped
                // row, whichever listener received the tap.
                tappedPosition = position;
                switch (view.getId()) {

                    case R.id.check_box_switch://开关点击

                        // The row's state is not changed here; it changes only when a reply
                        // reaches onMessage.
                        sendControlCommand(bean);

                        break;

                }

            }
        });
        //查寻设备状态，更新UI

        for (HomeDeviceKeyBean keyBean : device_info) {
            // Only switch devices are queried, matching onMessage, which parses switch state only;
            // replies are handled only while this fragment is registered as a listener.
            if (DeviceType.isSwitchDevice(keyBean.getDevice_type())) {
                sendQueryCommand(keyBean);
            }

        }
        // Shown by the adapter in place of rows when the room has no devices.
        View emptyView = View.inflate(getContext(), R.layout.empty_room_device, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);
    }

    /**
     * Sets the current user's token on the open SDK, then lists devices on a new thread because
     * the SDK call blocks; only page 0 with size 20 is searched, so a camera outside it is never
     * opened.
     */
    private void startCamera(final HomeDeviceKeyBean homeDeviceKeyBean) {
        final User currentUser = App.getInstance().getCurrentUser();

        App.getOpenSDK().setAccessToken(currentUser.yinshi_token);
        new Thread() {

            @Override
            public void run() {
                try {
                    List<EZDeviceInfo> mEzDeviceInfos = App.getOpenSDK().getDeviceList(0, 20);
                    if (mEzDeviceInfos != null) {
                        for (int position = 0; position < mEzDeviceInfos.size(); position++) {
                            final EZDeviceInfo deviceInfo = mEzDeviceInfos.get(position);
                            // Camera info is built for each listed device before the serial
                            // comparison, using the loop index as its position.
                            final EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, position);
                            // The row's mac is compared with the device serial; the first match
                            // starts live play and ends the loop.
                            if (homeDeviceKeyBean.getMac().equals(deviceInfo.getDeviceSerial())) {

                                // The activity is started from the UI thread, not from this worker
                                // thread, and not once the user has left the screen.
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    break;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // If no camera info could be built for the matched device,
                                        // nothing is started.
                                        if (cameraInfo != null) {
                                            Intent chooseIntent = new Intent(activity, EZRealPlayActivity.class);
                                            chooseIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                                            chooseIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                                            activity.startActivity(chooseIntent);

                                        }
                                    }
                                });
                                break;
                            }
                        }
                    }
                } catch (BaseException e) {
                    // A failed device listing is only printed; the user gets no feedback.
                    e.printStackTrace();

                }
            }

        }.start();


    }

    /**
     * 查寻设备状态和属性
     *
     * @param keyBean
     */
    public void sendQueryCommand(HomeDeviceKeyBean keyBean) {

        // Sends a state query with body "FE"; both callbacks are empty because the state arrives
        // later through onMessage.
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(),
                MsgType.DEVICE_STATE_QUERY, "FE", new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {

                    }
                });

    }

    /**
     * 设备控制，开关灯，窗帘等
     *
     * @param homeDeviceKeyBean
     */
    public void sendControlCommand(HomeDeviceKeyBean homeDeviceKeyBean) {
        // The key value is left-padded to two characters, so "2" becomes "02" and "12" stays "12".
        String msgBody = homeDeviceKeyBean.getKey_value();
        if (msgBody.length() < 2) {
            msgBody = "0" + msgBody;
        }

        // The loading indicator is hidden on success, on failure, or by the next onMessage,
        // whichever comes first.
        showLoading();
        SFDDeviceManager.sendCommand(homeDeviceKeyBean.getDevice_type(), homeDeviceKeyBean.getMac(),
                MsgType.DEVICE_FLIP, msgBody, new DTIOperateCallback() {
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


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves every menu item unhandled by this fragment.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with removeMessageListener in onDestroyView, so replies are delivered only while
        // this view exists.
        SFDDeviceManager.addMessageListener(this);


        Log.d("live_test", "onresume" + this);
    }

    //UI界面不可见时不再接受返回数据
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        SFDDeviceManager.removeMessageListener(this);

        Log.d("live_test", "onPause" + this);
    }

    @Override
    public void onMessage(String macAddress, String messageType, byte[] messageBody) {
        // Any message from any device hides the loading indicator, not just the reply to the
        // pending command.
        hideLoading();
        // 查询设备状态的类型
        if (MsgType.DEVICE_STATE_QUERY.equals(messageType)) {

            // A first byte of 1 starts the whole switch's state (01 s1 02 s2 03 s3), read for
            // every key row of that mac; any other first byte is one key's number, compared as a
            // decimal string with the bean's key value, for example byte 2 matches "2".
            byte firstByte = messageBody[0];
            //目前只针对开关设备，所以只解析开关
            List<HomeDeviceKeyBean> keyBeans = adapter.getData();
            for (int j = 0; j < keyBeans.size(); j++) {
                HomeDeviceKeyBean bean = keyBeans.get(j);

                // A row matches when the mac agrees ignoring case and the byte is either the
                // whole-switch marker or that row's key number.
                if (StringComUtils.equalsIgnoreCase(macAddress, bean.getMac()) && (firstByte == 0x01 || StringComUtils.equalsIgnoreCase(String.valueOf(firstByte), bean.getKey_value()))) {
                    boolean isClose;
                    // For a whole-switch reply, key "1" reads byte 1, key "2" reads byte 3 and any
                    // other key reads byte 5; a per-key reply reads byte 1. A zero byte means
                    // closed, so body 01 00 02 05 03 00 marks key 2 open and keys 1 and 3 closed.
                    if (firstByte == 0x01) {

                        if ("1".equals(bean.getKey_value())) {
                            isClose = messageBody[1] == 0x00;
                        } else if ("2".equals(bean.getKey_value())) {
                            isClose = messageBody[3] == 0x00;
                        } else {
                            isClose = messageBody[5] == 0x00;
                        }
                    } else {
                        isClose = messageBody[1] == 0x00;
                    }
                    bean.setOpen(!isClose);
                    // Replacing the item refreshes that row, which reruns convert and redraws the
                    // toggle.
                    adapter.setData(j, bean);
                }

            }


            // Message types other than the state query are ignored.
            return;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SwitchActivity reports with result code 300 and an "isclose" extra; when the extra is
        // absent the default false marks the row open.
        if(requestCode==1002&&resultCode==300&&data!=null){
            boolean isClose=data.getBooleanExtra("isclose",false);
            HomeDeviceKeyBean keyBean=adapter.getData().get(tappedPosition);
            keyBean.setOpen(!isClose);
            adapter.setData(tappedPosition,keyBean);
        }
    }
}
