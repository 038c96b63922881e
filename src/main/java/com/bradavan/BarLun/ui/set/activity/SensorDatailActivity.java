/*
 * Shows and edits the linkage entries of one device, each entry being a mac, a key number and a
 * status. onCreate registers the screen with SFDDeviceManager and EventBus, and onDestroy removes
 * it from both. initView sends a linkage query for the device's mac, and onMessage parses the
 * reply into deviceBeanList. The user can reorder entries by long-press drag, delete one through
 * the swipe menu or all through delete_tv after a confirm dialog, open a key's state screen, or
 * pick a new key, which arrives through onDeviceKeySelect. The save button encodes the list into
 * eight fixed-size hex slots and sends it as a linkage set command.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.ui.set.adapter.SensorDetailAdapter;
import com.bradavan.BarLun.ui.set.model.SelectBean;
import com.bradavan.BarLun.ui.set.model.SelectList;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorDatailActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {

    @BindView(R.id.scene_list)
    SwipeMenuRecyclerView sceneList;
    /**
     * Comes from the "bean" extra; its mac is the target of the query and set commands and the
     * first part of the set payload.
     */
    DeviceBean deviceBean;
    private SensorDetailAdapter adapter;
    /**
     * The adapter is built on this same list object, and parseSensorDevice clears and refills it
     * in place.
     */
    List<DeviceKeyBean> deviceBeanList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sensor_datail;
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleName(deviceBean.getDevice_name());
        setTitleBack(true, 0);

        setTitleRightText("保存");
        sceneList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SensorDetailAdapter(R.layout.scene_item_switch, deviceBeanList);
        sceneList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        sceneList.setSwipeMenuCreator(mSwipeMenuCreator);
        // Reordering changes what gets saved, because saveKeyInfo writes the entries in list
        // order.
        sceneList.setLongPressDragEnabled(true);
        sceneList.setOnItemMoveListener(itemMoveListener);
        sceneList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_item:

                        DeviceKeyBean bean = (DeviceKeyBean) adapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("keybean", bean);
                        // Opens the state screen with the tapped entry passed as "keybean".
                        startActivity(SensorSelectStateActivity.class, bundle);
                        break;
                }
            }
        });

        sceneList.setAdapter(adapter);
        // Sent after the adapter is attached so that the reply can fill it.
        sendQueryCommand();


    }

    //菜单创建器。在Item要创建菜单的时候调用。
    public SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Menu width comes from 70 scaled by font size, converted to pixels by sp2px.
            int width = sp2px(70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(SensorDatailActivity.this)
                        .setBackground(R.color.app_main_color) // 点击的背景。
                        .setText("删除") // 标题。
                        .setTextColor(Color.WHITE) // 标题的颜色。
                        .setWidth(width) // 宽。
                        .setHeight(height); // 高。
                swipeRightMenu.addMenuItem(deleteItem);
            }

        }
    };


    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // The added 0.5 rounds to the nearest pixel: with scaledDensity 3.0, 70 gives 210.5, which
        // becomes 210.
        return (int) (spValue * fontScale + 0.5f);
    }

    private void showDeleteDialogHint(String message, final int position) {
        HintDialog hintDialog = new HintDialog(this);

        hintDialog.setTitle("提示")
                .setContent(message)
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // -1 is the "delete all" value passed from onViewClicked. Deleting only
                        // changes the local list; the device is not told until saveKeyInfo sends
                        // it.
                        if (position == -1) {
                            adapter.setNewData(null);
                        } else {
                            adapter.remove(position);
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });

        hintDialog.show();
    }

    public void sendQueryCommand() {
        showLoading();
        // The reply is handled in onMessage, not in the command callback.
        sendCommand(MsgType.DEVICE_LINKAGE_QUERY, deviceBean.getMac());
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Loading is hidden for any incoming message, whatever its type.
        hideLoading();
        if (MsgType.DEVICE_LINKAGE_QUERY.equals(msgType)) {
            // Replies shorter than 90 bytes are ignored, because parseSensorDevice reads up to
            // index 89.
            if (msgBody.length >= 90) {
                parseSensorDevice(msgBody);
            }

        } else if (MsgType.DEVICE_LINKAGE_SET.equals(msgType)) {
            ToastUtils.showToast("设置成功");
        }
    }

    /**
     * Bytes 0 to 9 are skipped, then eight 10-byte slots start at offsets 10, 20 and so on up to
     * 80. Each slot holds 8 mac bytes, one key byte and one status byte. For the slot at offset
     * 10, the mac is bytes 10 to 17, the key is byte 18 and the status is byte 19.
     */
    private void parseSensorDevice(byte[] msgBody) {
        deviceBeanList.clear();
        int offset = 10;
        while (offset < 90) {
            byte[] macArray = Arrays.copyOfRange(msgBody, offset, offset + 8);
            String mac = BinaryUtils.bytesToHexString(macArray);
            // The mask turns the signed byte into a value from 0 to 255, so byte -1 gives 255.
            int keyNum = msgBody[offset + 8] & 0xff;
            int keyStatus = msgBody[offset + 9] & 0xff;
            offset += 10;
            // Slots whose mac is all fe are skipped; this is the same filler that saveKeyInfo
            // writes into unused slots.
            if (!("fefefefefefefefe".equals(mac))) {
                DeviceKeyBean deviceKeyBean = new DeviceKeyBean();
                deviceKeyBean.setMac(mac);
                deviceKeyBean.setKey_value("" + keyNum);
                deviceKeyBean.setSwitchX("" + keyStatus);
                deviceBeanList.add(deviceKeyBean);
            }
        }

        adapter.setNewData(deviceBeanList);
    }

    public void sendCommand(String msgType, String msgBody) {

        // Both callbacks only hide loading; the content of the reply is handled in onMessage.
        SFDDeviceManager.sendCommand(msgType, msgBody, new DTIOperateCallback() {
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

    //菜单点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only a right-side delete item is ever created, and its row's adapter position is
            // passed to the confirm dialog.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                showDeleteDialogHint("是否删除该设备？", adapterPosition);
            }
        }
    };

    OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Refuses to drag an item onto a row of a different view type.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            // Header rows are subtracted so that the positions index the adapter's data list.
            int fromPosition = srcHolder.getAdapterPosition() - sceneList.getHeaderItemCount();
            int toPosition = targetHolder.getAdapterPosition() - sceneList.getHeaderItemCount();
            // Adjacent swaps shift the rows in between. Moving from 1 to 3 swaps 1 with 2 and then
            // 2 with 3, so the item ends at 3 and the old items 2 and 3 move up by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            int position = srcHolder.getAdapterPosition() - sceneList.getHeaderItemCount();
            adapter.remove(position);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations are paired with removals in onDestroy, so no messages or events
        // reach the screen after it is destroyed.
        SFDDeviceManager.addMessageListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.delete_tv, R.id.add_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_tv:
                showDeleteDialogHint("是否删除全部设备？", -1);
                break;
            case R.id.add_tv:
                // The limit of 8 matches the eight slots in the query reply and in the set
                // payload.
                if (adapter.getData().size() < 8) {
                    List<DeviceKeyBean> beans = adapter.getData();
                    List<SelectBean> beanList = new ArrayList<>();
                    for (DeviceKeyBean bean : beans) {
                        SelectBean selectBean = new SelectBean(bean.getMac(), bean.getKey_value());
                        beanList.add(selectBean);
                    }
                    // Stores the current mac and key pairs in the SelectList singleton under slot
                    // 5 before the selection screen opens.
                    SelectList.getInstance().put(5, beanList);
                    startActivity(SensorSeclectDeviceActivity.class);
                } else {
                    showShortToast("最多只能添加8个设备");
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so it can change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceKeySelect(DeviceKeyBean deviceKeyBean) {
        if (deviceKeyBean != null) {
            // An entry with the same mac and key value, ignoring case, is replaced in place; any
            // other key is appended.
            int pos = indexOfKey(deviceKeyBean);
            if (pos != -1)
                adapter.setData(pos, deviceKeyBean);
            else
                adapter.addData(deviceKeyBean);
        }
    }

    /**
     * Returns the index of the first entry that matches on mac and key value, or -1 when no entry
     * matches.
     */
    private int indexOfKey(DeviceKeyBean bean) {
        List<DeviceKeyBean> keyBeans = adapter.getData();
        int pos = -1;
        for (int i = 0; i < keyBeans.size(); i++) {
            DeviceKeyBean keyBean = keyBeans.get(i);
            if (StringComUtils.equalsIgnoreCase(keyBean.getMac(), bean.getMac()) &&
                    StringComUtils.equalsIgnoreCase(keyBean.getKey_value(), bean.getKey_value())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                saveKeyInfo();
                break;
        }
    }

    private void saveKeyInfo() {
        List<DeviceKeyBean> deviceKeyBeans = adapter.getData();
        showLoading();
        StringBuilder sb = new StringBuilder();
        // The payload starts with the device mac followed by the fixed bytes 00 and 01.
        sb.append(deviceBean.getMac()).append("00");
        sb.append("01");
        for (int i = 0; i < deviceKeyBeans.size(); i++) {
            DeviceKeyBean deviceKeyBean = deviceKeyBeans.get(i);
            // Each entry adds its mac, then one key byte, then the status with a single 0 in
            // front, so a status of one digit takes one byte.
            sb.append(deviceKeyBean.getMac());
            // One byte each: key 3 with status 1 gives "0301", key 31 gives "1f01".
            sb.append(BinaryUtils.int2HexStr(Integer.parseInt(deviceKeyBean.getKey_value()))).append("0" + deviceKeyBean.getSwitchX());
        }

        // Fills the list up to 8 slots: with 3 entries, 5 filler slots of 20 fe hex characters (10
        // bytes) each are added. A list of 8 or more gets no padding.
        if (deviceKeyBeans.size() < 8) {
            int space = 8 - deviceKeyBeans.size();
            for (int i = 1; i <= space; i++) {
                sb.append("fefefefefefefefefefe");
            }
        }

        // The device's answer comes back through onMessage as DEVICE_LINKAGE_SET and shows a
        // toast.
        sendSetCommand(sb.toString());
    }

    public void sendSetCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_LINKAGE_SET, msgBody);

    }
}
