/*
 * Shows and edits the device keys bound to one scene of a scene switch device, where the title
 * picks the scene (外出, 回家, 影院 and 休息 give 1 to 4). When the view is set up it sends a query for
 * that scene, and the reply comes back through onMessage, where parseSceneKeys fills the list.
 * Each edit rebuilds the whole eight-slot body in saveKeyInfo and sends it as a set command: a
 * drag ending, a delete from the swipe menu, a key added or replaced by an EventBus event, or a
 * new switch state from ScencSwitchStatueActivity. The loading dialog stays open until a success
 * reply arrives or the send fails. The device message listener and the EventBus registration both
 * run from onCreate to onDestroy.
 */
package com.bradavan.BarLun.ui.set.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.ui.set.activity.ScencSwitchStatueActivity;
import com.bradavan.BarLun.ui.set.activity.SelectDeviceActivity;
import com.bradavan.BarLun.ui.set.adapter.SceneSwitchAdapter;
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
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneSwitchFragment extends BaseSupportFragment implements SFDDeviceManager.OnMessageListener {

    @BindView(R.id.scene_list)
    SwipeMenuRecyclerView sceneList;
    private SceneSwitchAdapter adapter;
    /**
     * Backing list the adapter is built with; parseSceneKeys clears and refills this same list.
     */
    List<DeviceKeyBean> deviceBeanList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Scene number for the add flow. It is set in onViewClicked and compared with each incoming
     * event's scenetype.
     */
    private int type;
    DeviceBean deviceBean;
    private String title;
    /**
     * Row found by the last successful isEqualID call, which onDataSynEvent reads to replace that
     * row.
     */
    private int index;
    private int clickedPosition;

    /**
     * initData reads the arguments back under the same "bean" and "title" keys; the title decides
     * the scene number.
     */
    public static SceneSwitchFragment newInstance(DeviceBean deviceBean, String title) {

        Bundle args = new Bundle();
        args.putSerializable("bean", deviceBean);
        args.putString("title", title);
        SceneSwitchFragment fragment = new SceneSwitchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_scene_switch;
    }


    @Override
    protected void initData() {
        // The title is the only input for the scene number, used in initView, getSceneNumber and
        // onViewClicked.
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceBean = (DeviceBean) arguments.getSerializable("bean");
            title = arguments.getString("title");
        }
    }

    @Override
    protected void initView(View rootView) {
        sceneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SceneSwitchAdapter(R.layout.scene_item_switch, deviceBeanList);
        sceneList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        sceneList.setSwipeMenuCreator(mSwipeMenuCreator);
        sceneList.setLongPressDragEnabled(true);// 开启拖拽。
        sceneList.setOnItemMoveListener(itemMoveListener);// 监听拖拽，更新UI。
        sceneList.setOnItemStateChangedListener(mOnItemStateChangedListener);
        sceneList.addItemDecoration(new MyDecoration(getActivity()
                , LinearLayoutManager.VERTICAL));
        // Tapping a row's layout_item remembers its position and opens the state screen with
        // sceneType 8 under request code 1001. onActivityResult then uses that position to update
        // the row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                DeviceKeyBean keyBean = (DeviceKeyBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.layout_item:
                        Intent intent = new Intent(getActivity(), ScencSwitchStatueActivity.class);
                        intent.putExtra("sceneType", 8);
                        intent.putExtra("keybean", keyBean);
                        startActivityForResult(intent, 1001);
                    break;
                }
            }
        });
        // When the whole data set changes, this attaches the adapter again if the list has none.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (null != sceneList && sceneList.getAdapter() == null)
                    sceneList.setAdapter(adapter);
            }
        });
        sceneList.setAdapter(adapter);

        // The query body is the two-digit scene number, the same value getSceneNumber returns.
        if (StringComUtils.equalsIgnoreCase("外出", title)) {
            sendQueryCommand("01");
        } else if (StringComUtils.equalsIgnoreCase("回家", title)) {
            sendQueryCommand("02");
        } else if (StringComUtils.equalsIgnoreCase("影院", title)) {
            sendQueryCommand("03");
        } else if (StringComUtils.equalsIgnoreCase("休息", title)) {
            sendQueryCommand("04");
        }
    }

    /**
     * When a dragged row is dropped and the state returns to idle, the new order is sent as the
     * scene's key list.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                saveKeyInfo();
            }
        }
    };

    public SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Menu width in pixels: with a scaledDensity of 2.0, 70 sp gives 140.5, which is cut
            // to 140.
            int width = sp2px(70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.app_main_color)
                    .setText("删除")
                    .setTextColor(Color.WHITE) // 字体颜色。
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * 菜单项点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。

            // The right side holds only the delete item, so a click on the right menu means
            // delete.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {// 点击右侧菜单。
                showDeleteDialogHint(adapterPosition);
            }
        }
    };

    /**
     * Converts sp to pixels with the font-scaled density, adding 0.5 before the int cast so
     * positive results round to the nearest pixel.
     */
    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 提示删除框
     *
     * @param position
     */
    private void showDeleteDialogHint(int position) {
        HintDialog hintDialog = new HintDialog(getActivity());
        hintDialog.setTitle("提示").setContent("是否删除该设备？")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // The row is removed locally first, then the shorter list is sent, and the
                        // freed slot goes out as FE padding.
                        adapter.remove(position);
                        saveKeyInfo();
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });
        hintDialog.show();
    }


    OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的ViewType不能拖拽换位置。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

            // Positions are shifted by the header count so they index adapter.getData().
            int fromPosition = srcHolder.getAdapterPosition() - sceneList.getHeaderItemCount();
            int toPosition = targetHolder.getAdapterPosition() - sceneList.getHeaderItemCount();

            // Adjacent swaps shift the rows in between by one. Moving from 0 to 3 swaps (0,1),
            // (1,2) and (2,3), so the first item lands at 3 and items 1 to 3 move up.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            // The reorder is only local here; mOnItemStateChangedListener sends it when the drag
            // ends.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // A swipe dismiss removes the row from the adapter only; no command is sent from here.
            int position = srcHolder.getAdapterPosition() - sceneList.getHeaderItemCount();
            adapter.remove(position);
        }
    };

    /**
     * Builds the "07" body: the scene number, then "01", then eight 10-byte slots of hex. Each
     * slot is an 8-byte MAC, the key byte (key values of 10 and more too, e.g. a remote's 31) and
     * the switch byte. The scene is a single digit, so prefixing "0" gives one byte.
     */
    private void saveKeyInfo() {
        List<DeviceKeyBean> beans = adapter.getData();
        // The dialog stays up until onMessage sees a set reply whose first byte is 0x01, or until
        // the send fails.
        loadingDialog.show();
        StringBuilder msgBody = new StringBuilder();
        int scene = getSceneNumber();
        msgBody.append("0" + scene);
        msgBody.append("01");
        // Slots follow the adapter order, so the order on screen is the slot order sent to the
        // device.
        for (int i = 0; i < beans.size(); i++) {
            DeviceKeyBean deviceKeyBean = beans.get(i);
            msgBody.append(deviceKeyBean.getMac());
            // Key values are kept as decimal strings, the form parseSceneKeys writes, so they are
            // parsed before hex encoding.
            msgBody.append(BinaryUtils.int2HexStr(Integer.parseInt(deviceKeyBean.getKey_value())));
            msgBody.append("0");
            // Any switch value other than "1", such as "0" or the "-1" onActivityResult can store,
            // is sent as 0.
            msgBody.append("1".equals(deviceKeyBean.getSwitchX()) ?  "1" : "0");
        }
        // Unused slots are filled with 0xFE bytes, 10 per slot, so the body always covers eight
        // slots; parseSceneKeys skips slots whose MAC is all FE.
        if (beans.size() < 8) {
            int num = 8 - beans.size();
            for (int i = 1; i <= num; i++) {
                msgBody.append("fefefefefefefefefefe");// 空位用FE填充
            }
        }
        // Two header bytes plus eight 10-byte slots make 82 bytes, the same span parseSceneKeys
        // reads from a query reply.
        sendSetCommand(msgBody.toString());
    }


    public void sendSetCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_SCENE_SWITCH_SET, msgBody);
    }

    public void sendQueryCommand(String msgBody) {
        sendCommand(MsgType.DEVICE_SCENE_SWITCH_QUERY, msgBody);
    }

    /**
     * Both commands go through SFDDeviceManager to this device's type and MAC. Success is ignored
     * here because the device's answer arrives later in onMessage.
     */
    public void sendCommand(String msgType, String msgBody) {
        SFDDeviceManager.sendCommand(deviceBean.getDevice_type(), deviceBean.getMac(), msgType,
                msgBody, new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {
                        // A failed send closes the loading dialog opened by saveKeyInfo; for
                        // queries the dialog was never opened.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Replies are told apart by message type. Byte 0 of the body holds the scene for queries
        // and the result for sets.
        if (MsgType.DEVICE_SCENE_SWITCH_QUERY.equals(msgType)) {
            int scene = getSceneNumber();
            // The byte is masked to 0–255 before it is compared with the scene number, so 0x02
            // matches scene 2 (回家).
            if (scene == (msgBody[0] & 0xFF)) { // 只处理当前情景的查询结果
                parseSceneKeys(msgBody);
            }
        } else if (MsgType.DEVICE_SCENE_SWITCH_SET.equals(msgType)) {
            // Any first byte other than 0x01 leaves the loading dialog open.
            if (msgBody[0] == 0x01) {  // 设置成功
                loadingDialog.dismiss();
                ToastUtils.showToast("设置成功");
            }
        }
    }

    /**
     * Reads eight 10-byte slots starting at byte 2, skipping byte 1, so the body must hold at
     * least 82 bytes. Key and switch bytes are stored as decimal strings, so 0x1F becomes "31".
     */
    private void parseSceneKeys(byte[] msgBody) {
        deviceBeanList.clear();
        for (int i = 2; i < 82; i += 10) {
            byte[] bytes = Arrays.copyOfRange(msgBody, i, i + 8);
            String deviceMac = BinaryUtils.bytesToHexString(bytes);
            int keyValue = msgBody[i + 8] & 0xFF;
            int switchState = msgBody[i + 9] & 0xFF;
            // Padding slots with an all-FE MAC are left out, so the list holds only the used
            // slots.
            if (!"fefefefefefefefe".equals(deviceMac)) {
                DeviceKeyBean deviceKeyBean = new DeviceKeyBean();
                deviceKeyBean.setMac(deviceMac);
                deviceKeyBean.setKey_value(Integer.toString(keyValue));
                deviceKeyBean.setSwitchX(Integer.toString(switchState));
                deviceBeanList.add(deviceKeyBean);
            }
        }

        // deviceBeanList is the list the adapter was built with, so the adapter now shows the
        // parsed keys.
        adapter.setNewData(deviceBeanList);
    }

    /**
     * Maps the title to scenes 1 to 4, and any other title gives 0. It is the same mapping as the
     * query in initView and the type set in onViewClicked.
     */
    private int getSceneNumber() {
        int scene = 0;
        if (StringComUtils.equalsIgnoreCase(title, "外出")) {
            scene = 1;
        }
        if (StringComUtils.equalsIgnoreCase(title, "回家")) {
            scene = 2;
        }
        if (StringComUtils.equalsIgnoreCase(title, "影院")) {
            scene = 3;
        }
        if (StringComUtils.equalsIgnoreCase(title, "休息")) {
            scene = 4;
        }
        return scene;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SFDDeviceManager.addMessageListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.bt_NewAddDevice)
    public void onViewClicked() {
        List<DeviceKeyBean> keyBeans = adapter.getData();
        // Eight is the number of slots in the set body.
        if (keyBeans.size() >= 8) {
            ToastUtils.showToast("最多只能添加8个设备");
            return;
        }
        Bundle bundle = new Bundle();
        // If the title matches none of these, type keeps its previous value.
        if (StringComUtils.equalsIgnoreCase("外出", title)) {
            type = 1;
        } else if (StringComUtils.equalsIgnoreCase("回家", title)) {
            type = 2;
        } else if (StringComUtils.equalsIgnoreCase("影院", title)) {
            type = 3;
        } else if (StringComUtils.equalsIgnoreCase("休息", title)) {
            type = 4;
        }
        // The current MAC and key pairs go into SelectList under the scene number, which also goes
        // in the bundle as scenetype, for the device picker.
        List<SelectBean> selectBeans = new ArrayList<>();
        for (DeviceKeyBean keyBean : keyBeans) {
            SelectBean selectBean = new SelectBean(keyBean.getMac(), keyBean.getKey_value());
            selectBeans.add(selectBean);
        }
        SelectList.getInstance().put(type, selectBeans);
        bundle.putInt("scenetype", type);
        bundle.putString("type", "情景开关");
        startActivity(SelectDeviceActivity.class, bundle);
    }

    /**
     * Runs on the main thread and drops events for any other scene. A key with the same MAC and
     * key value replaces its row at index, any other key is appended, and then the list is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DeviceKeyBean deviceKeyBean) {
        if (type != deviceKeyBean.getScenetype()) return;
        if (deviceKeyBean != null) {
            // isEqualID must run before setData because it is what sets index.
            if (isEqualID(deviceKeyBean)) {
                adapter.setData(index, deviceKeyBean);
            } else {
                adapter.addData(deviceKeyBean);
            }
            saveKeyInfo();
        }
    }

    /**
     * Matches on both MAC and key value, ignoring case. It returns on the first match and records
     * that position in index; an empty list gives false.
     */
    private boolean isEqualID(DeviceKeyBean deviceKeyBean) {
        List<DeviceKeyBean> keyBeans = adapter.getData();
        if (keyBeans != null && keyBeans.size() > 0) {
            for (int i = 0; i < keyBeans.size(); i++) {
                if (StringComUtils.equalsIgnoreCase(deviceKeyBean.getMac(), keyBeans.get(i).getMac())
                        && StringComUtils.equalsIgnoreCase(deviceKeyBean.getKey_value(), keyBeans.get(i).getKey_value())) {
                    index = i;
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the state screen's request 1001 with result code 201 is handled. A missing "switch"
        // extra gives -1, which saveKeyInfo sends as 0.
        if (requestCode == 1001 && resultCode == 201 && null != data) {

            int switchState = data.getIntExtra("switch", -1);
            // clickedPosition is the row last tapped in the list.
            DeviceKeyBean keyBean = adapter.getData().get(clickedPosition);
            keyBean.setSwitchX(String.valueOf(switchState));
            adapter.setData(clickedPosition, keyBean);
            saveKeyInfo();
        }
    }
}
