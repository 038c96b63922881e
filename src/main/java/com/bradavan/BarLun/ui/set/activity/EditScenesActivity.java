/*
 * Edits one scene: it shows the scene's name and its list of device keys, lets the user reorder,
 * remove, retarget or add rows, then posts the whole list to the server. The scene arrives as the
 * "bean" extra, and its device_info is copied into keyBeans, which backs the adapter. Per-row
 * actions are edited in DeviceActionActivity, whose result is matched back through posi. New or
 * updated rows come from SelectDeviceActivity over EventBus, where isEqualID sets index just
 * before onDataSynEvent uses it. Saving serializes the adapter's data with Gson, and only an
 * errcode of 0 closes the screen.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.Utils.KeyBordUtil;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.bean.SceneBean;
import com.bradavan.BarLun.model.bean.SceneKeyBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.SeceletDeviceAdapter;
import com.bradavan.BarLun.ui.set.model.SelectBean;
import com.bradavan.BarLun.ui.set.model.SelectList;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 编辑场景
 */
public class EditScenesActivity extends BaseActivity {


    /**
     * Disabled in initView for the four built-in scene names, so only custom scenes can be
     * renamed.
     */
    @BindView(R.id.scene_name)
    EditText sceneName;
    @BindView(R.id.device_list)
    SwipeMenuRecyclerView deviceList;
    /**
     * Read once in initView; its chang_jing_id identifies the scene when saving.
     */
    private SceneBean sceneBean;
    /**
     * A new list filled from the scene's device_info, so removing or reordering rows leaves the
     * bean's own list alone, though both lists hold the same row objects.
     */
    private List<SceneKeyBean> keyBeans;
    private SeceletDeviceAdapter adapter;
    /**
     * Row index found by the last isEqualID call; it is only meaningful right after that call
     * returns true.
     */
    private int index;
    /**
     * Row whose layout_item was last clicked, kept across startActivityForResult so
     * onActivityResult knows which row to update.
     */
    private int posi;
    private ItemTouchHelper mItemTouchHelper;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    @Override
    protected void initView() {
        // The extra must be present, because getScene_name is called on it a few lines below.
        sceneBean = (SceneBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("编辑场景");
        setTitleRightText("保存");
        // Registration is what lets onDataSynEvent receive SceneKeyBean posts.
        EventBus.getDefault().register(this);
        sceneName.setText(sceneBean.getScene_name());
        switch (sceneBean.getScene_name()) {
            case "回家":
            case "离家":
            case "起床":
            case "睡觉":
                sceneName.setEnabled(false);
                break;
        }
        keyBeans = new ArrayList<>();
        // Copies the row references, not the rows, so edits to a row object show up in the scene
        // bean too.
        keyBeans.addAll(sceneBean.getDevice_info());
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SeceletDeviceAdapter(R.layout.select_device_item, keyBeans);
        deviceList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        deviceList.setSwipeMenuCreator(mSwipeMenuCreator);
        // Long-press drags are turned into list changes by itemMoveListener.
        deviceList.setLongPressDragEnabled(true);
        deviceList.setOnItemMoveListener(itemMoveListener);
        // layout_item opens the action editor with request code 1001 and remembers the row;
        // tv_delete removes the row at once, without the confirmation that the swipe menu shows.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            posi = position;
            switch (view.getId()) {
                case R.id.layout_item:
                    Intent intent = new Intent(EditScenesActivity.this, DeviceActionActivity.class);
                    intent.putExtra("sceneType", 8);
                    startActivityForResult(intent, 1001);
                    break;
                case R.id.tv_delete:
                    baseQuickAdapter.remove(position);
                    break;
            }
        });
        deviceList.addItemDecoration(new MyDecoration(this, 1));
        deviceList.setAdapter(adapter);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_scenes;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Adds a single delete item to each row's right-side swipe menu, 70 sp wide (converted by
     * sp2px) and as tall as the row; clicks on it go to mMenuItemClickListener.
     */
    public SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        int width = sp2px(70);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        SwipeMenuItem deleteItem = new SwipeMenuItem(EditScenesActivity.this).setBackground(R.color.app_main_color).setText("删除").setTextColor(Color.WHITE).setWidth(width).setHeight(height);
        swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
    };

    /**
     * Converts sp to pixels with the font-scaled density and rounds to the nearest pixel by adding
     * 0.5 before truncating, e.g. 70 sp at scale 1.5 gives 105.5, which becomes 105.
     */
    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Refuses drags between rows of different view types.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                return false;
            // Header rows are subtracted so that the positions index the adapter's data list.
            int fromPosition = srcHolder.getAdapterPosition() - deviceList.getHeaderItemCount();
            int toPosition = targetHolder.getAdapterPosition() - deviceList.getHeaderItemCount();
            // Moves the item one step at a time so the rows in between shift; dragging from 1 to 3
            // turns A,B,C,D into A,C,D,B, not A,D,C,B.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            // Runs after the data is reordered so the list animates to match the new order.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // A swipe-dismiss removes the row from the data as well as from the view.
            int position = srcHolder.getAdapterPosition() - deviceList.getHeaderItemCount();
            adapter.remove(position);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first so it does not stay open over a row that the dialog may
            // delete.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Only the right-side menu exists, and its single item means delete, so no item
                // index is checked.
                showDeleteDialogHint(adapterPosition);
            }
        }
    };

    /**
     * 删除类型框
     */
    private void showDeleteDialogHint(int position) {
        // The row is removed only on confirm; cancel leaves the list unchanged.
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示").setContent("是否删除设备信息？").setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                adapter.remove(position);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        hintDialog.show();
    }

    @OnClick({R.id.linyout, R.id.add_equipment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linyout:
                // Tapping the background area only hides the soft keyboard.
                KeyBordUtil.hideSoftKeyboard(view);
                break;
            case R.id.add_equipment:
                //跳转至设备列表
                List<SceneKeyBean> keyBeans = adapter.getData();
                // Each row is reduced to its mac and key_value and stored in the shared SelectList
                // under key 6, the same value sent as "scenetype".
                List<SelectBean> beanList = new ArrayList<>();
                for (SceneKeyBean keyBean : keyBeans) {
                    SelectBean selectBean = new SelectBean(keyBean.getMac(), keyBean.getKey_value());
                    beanList.add(selectBean);
                }
                SelectList.getInstance().put(6, beanList);
                Bundle bundle = new Bundle();
                bundle.putInt("scenetype", 6);
                bundle.putString("type", "场景联动");
                // Started without a request code; in this class, rows are added only in
                // onDataSynEvent.
                startActivity(SelectDeviceActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The toolbar's right text, set to the save label in initView, triggers the save.
            case R.id.title_rightTv:
                saveSceneInfo();
                break;
        }
    }

    private void saveSceneInfo() {
        // The name must contain something other than whitespace, and the list must have at least
        // one row.
        if (StringComUtils.isSpace(sceneName.getText().toString().trim())) {
            showShortToast("场景名称不能为空");
        } else if (adapter.getData().size() <= 0) {
            showShortToast("请选择设备信息");
        } else {
            List<SceneKeyBean> gsonBeans = new ArrayList<>();
            List<SceneKeyBean> device_info = adapter.getData();
            gsonBeans.addAll(device_info);
            if (gsonBeans == null || gsonBeans.size() == 0) {
                ToastUtils.showToast("请选择设备！");
                return;
            }
            showLoading();
            Gson gson = new Gson();
            // Every row is stamped with the current gateway's id.
            GateWayDeviceBean gateWay = App.getInstance().getGateWay();
            //对新添加的对象做null处理
            for (SceneKeyBean keyBean : gsonBeans) {
                keyBean.setPm_gateway_device_id(gateWay.getId());
                keyBean.setIs_default(null);
                keyBean.setDefine_name(null);
                keyBean.setScene_name(null);
                keyBean.setChang_jing_id(null);
                keyBean.setHo_house_define_id(null);
                keyBean.setPm_house_id(null);
            }
            // The whole list is sent as one JSON array together with the scene id and the trimmed
            // name.
            String jsonData = gson.toJson(gsonBeans);
            // The request runs on the IO scheduler and its result is handled on the main thread;
            // errors go to onNetError.
            RetrofitHelper.getUserApi().sceneSaveEditInfo(ParamsHelper.buildSceneSaveInfo(sceneBean.getChang_jing_id(), sceneName.getText().toString().trim(), jsonData))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(baseResult -> onSaveSceneResult(baseResult)
                            , throwable -> onNetError(throwable));
        }
    }

    final void onSaveSceneResult(BaseResult baseResult) {
        hideLoading();
        // Any other errcode only hides the loading view and keeps the screen open; success
        // notifies listeners with DATA_CHANGE, returns result code 400 and closes.
        if (baseResult.getErrcode() == 0) {
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            setResult(400);
            finish();
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SceneKeyBean sceneKeyBean) {
        if (sceneKeyBean != null) {
            // A row with the same mac and key_value is replaced in place; otherwise the bean is
            // appended, so one device key never shows twice.
            if (isEqualID(sceneKeyBean)) {
                adapter.setData(index, sceneKeyBean);
            } else {
                adapter.addData(sceneKeyBean);
            }

        }
    }


    /**
     * Compares mac and key_value case-insensitively and stops at the first match, storing its
     * position in index; an empty list gives false.
     */
    private boolean isEqualID(SceneKeyBean sceneKeyBean) {
        List<SceneKeyBean> keyBeans = adapter.getData();
        if (keyBeans != null && keyBeans.size() > 0) {
            for (int i = 0; i < keyBeans.size(); i++) {
                if (StringComUtils.equalsIgnoreCase(sceneKeyBean.getMac(), keyBeans.get(i).getMac()) && StringComUtils.equalsIgnoreCase(sceneKeyBean.getKey_value(), keyBeans.get(i).getKey_value())) {
                    index = i;//数据的index
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 1001 with result code 201 and data is applied; anything else
        // leaves the row unchanged.
        if (requestCode == 1001 && resultCode == 201 && data != null) {
            // A missing switch extra is stored as the string "-1"; a missing time is stored as
            // null.
            int switchState = data.getIntExtra("switch", -1);
            String time = data.getStringExtra("time");
            // posi was set when this row's layout_item was clicked.
            SceneKeyBean sceneKeyBean = adapter.getData().get(posi);
            sceneKeyBean.setSet_switch(String.valueOf(switchState));
            sceneKeyBean.setDelay_time(time);
            adapter.setData(posi, sceneKeyBean);
        }
    }
}
