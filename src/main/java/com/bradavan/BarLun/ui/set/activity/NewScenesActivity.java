/*
 * Builds a new scene from a list of device keys that the user fills, reorders and prunes before
 * saving it to the server. The list starts empty. Tapping add equipment hands the current entries
 * to SelectList under key 7 and opens SelectDeviceActivity, while SceneKeyBean posts arriving over
 * EventBus either replace a matching entry or append a new one. Rows can be dragged to reorder, or
 * swiped or deleted through a side menu. The right title text validates the input, stamps each
 * entry with the current gateway id, serializes the list to JSON and posts it with the scene name;
 * on success it broadcasts a data-change event and closes with result code 300.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.Utils.KeyBordUtil;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.bean.SceneKeyBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.SeceletDeviceAdapter;
import com.bradavan.BarLun.ui.set.model.SelectBean;
import com.bradavan.BarLun.ui.set.model.SelectList;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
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
 * 新建场景
 */

public class NewScenesActivity extends BaseActivity {

    @BindView(R.id.scene_name)
    EditText sceneName;
    @BindView(R.id.device_list)
    SwipeMenuRecyclerView deviceList;
    private SeceletDeviceAdapter adapter;
    /**
     * Row found by the last successful isEqualID call; onDataSynEvent relies on isEqualID setting
     * it just before setData reads it.
     */
    private int index;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("新建场景");
        setTitleRightText("完成");
        // Registration is what lets onDataSynEvent receive SceneKeyBean posts for this screen.
        EventBus.getDefault().register(this);
        List<SceneKeyBean> keyBeans = new ArrayList<>();
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the one list that drag, swipe, delete, events and saving all read or
        // change, so its order is the order that gets saved.
        adapter = new SeceletDeviceAdapter(R.layout.select_device_item, keyBeans);
        deviceList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        deviceList.setSwipeMenuCreator(mSwipeMenuCreator);
        // Long-press drags are reported to itemMoveListener, which keeps the adapter data in the
        // same order as the rows on screen.
        deviceList.setLongPressDragEnabled(true);
        deviceList.setOnItemMoveListener(itemMoveListener);
        deviceList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        deviceList.setAdapter(adapter);
    }

    public SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The width is 70 scaled by font density, e.g. 210 px when scaledDensity is 3.0.
            int width = sp2px(70);
            int height = LinearLayout.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(NewScenesActivity.this)
                    .setBackground(R.color.app_main_color)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。

        }
    };

    /**
     * Converts sp to pixels with the font-scaled density, rounding to nearest by adding 0.5 before
     * truncating; e.g. 70 sp at 2.75 gives 192.5 + 0.5 = 193.
     */
    public int sp2px(float sp) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row slides back before the confirmation dialog
            // appears.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // 右侧菜单
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Only the right menu carries the delete item, so only that side opens the
                // confirmation.
                showDeleteDialogHint(adapterPosition);
            }

        }
    };

    /**
     * The row at position is removed only when the user confirms; cancelling leaves the list
     * unchanged.
     */
    private void showDeleteDialogHint(int position) {
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示")
                .setContent("是否删除设备信息？")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        adapter.remove(position);
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                });
        hintDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_scenes;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // No toolbar menu is handled here, so every item is reported as unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; after that only the right title text is acted on, by
        // saving.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                saveSceneInfo();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.add_equipment, R.id.linyout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linyout:
                KeyBordUtil.hideSoftKeyboard(view);
                break;
            case R.id.add_equipment:
                // The current entries are passed as mac and key-value pairs under key 7, the same
                // value sent as scenetype, before the selection screen opens.
                List<SelectBean> beanList = new ArrayList<>();
                List<SceneKeyBean> keyBeans = adapter.getData();
                for (SceneKeyBean keyBean : keyBeans) {
                    SelectBean selectBean = new SelectBean(keyBean.getMac(), keyBean.getKey_value());
                    beanList.add(selectBean);
                }
                SelectList.getInstance().put(7, beanList);
                Bundle bundle = new Bundle();
                bundle.putInt("scenetype", 7);
                bundle.putString("type", "新建场景");
                startActivity(SelectDeviceActivity.class, bundle);
                break;

            default:
                break;
        }
    }


    /**
     * Checks run in order: a name that is blank after trimming stops first, then an empty device
     * list; the request is sent only when both checks pass.
     */
    private void saveSceneInfo() {
        if (StringComUtils.isSpace(sceneName.getText().toString().trim())) {
            showShortToast("场景名称不能为空");
        } else {
            if (adapter.getData().size() <= 0) {
                showShortToast("请选择设备信息");
            } else {
                showLoading();
                Gson gson = new Gson();
                GateWayDeviceBean gateWay = App.getInstance().getGateWay();
                List<SceneKeyBean> deviceInfo = adapter.getData();
                for (SceneKeyBean keyBean : deviceInfo) {
                    // Each entry is tagged with the current gateway id before serialization so
                    // that the JSON carries it; this changes the adapter's own beans.
                    keyBean.setPm_gateway_device_id(gateWay.getId());
                }
                String jsonData = gson.toJson(deviceInfo);
                Logger.d(jsonData);
                // The request runs on the io scheduler, and its result returns on the main thread
                // because onSaveSceneResult and onNetError update the UI.
                RetrofitHelper.getUserApi()
                        .sceneSaveInfo(ParamsHelper.buildSceneSaveInfo(sceneName.getText().toString().trim(),
                                jsonData))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onSaveSceneResult, this::onNetError);
            }
        }
    }

    /**
     * The loading view is hidden in both cases. An errcode of 0 means the scene was saved:
     * listeners are told the data changed and the screen closes. Any other code shows the server
     * message and keeps the screen open so the user can retry.
     */
    final void onSaveSceneResult(BaseResult result) {
        hideLoading();
        if (result.getErrcode() == 0) {
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            setResult(300);
            finish();
        } else {
            showShortToast(result.getErrmsg());
        }

    }

    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * 监听拖拽和侧滑删除，更新UI和数据源。
     */
    OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        // Moves the dragged item by swapping neighbours one step at a time, which shifts the rows
        // in between instead of exchanging just two; e.g. dragging from 1 to 3 swaps (1,2) and
        // then (2,3), turning A B C D into A C D B.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的ViewType不能拖拽换位置。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

            // Item被拖拽时，交换数据，并更新adapter。
            int fromPosition = srcHolder.getAdapterPosition() - deviceList.getHeaderItemCount();
            // Header rows are subtracted so that the positions index the adapter's data list.
            int toPosition = targetHolder.getAdapterPosition() - deviceList.getHeaderItemCount();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                // Moving upward walks the other way; e.g. from 3 to 1 swaps (3,2) and then (2,1),
                // turning A B C D into A D B C.
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            // The data is reordered before the adapter is notified; returning true accepts the
            // move.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // Item被侧滑删除时，删除数据，并更新adapter。
            int position = srcHolder.getAdapterPosition() - deviceList.getHeaderItemCount();
            // A swipe removes the row at once, with no confirmation dialog.
            adapter.remove(position);
        }
    };

    /**
     * Adds the incoming entry, or replaces an existing one when its mac and key value match; a
     * null post is ignored. It runs on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SceneKeyBean sceneKeyBean) {
        if (sceneKeyBean != null) {
            if (isEqualID(sceneKeyBean)) {
                //刷新
                adapter.setData(index, sceneKeyBean);
            } else {
                adapter.addData(sceneKeyBean);
            }
        }
    }

    /**
     * Scans the list in order and stops at the first entry whose mac and key value match, ignoring
     * case; on a match it stores that row in index. An empty list gives false.
     */
    private boolean isEqualID(SceneKeyBean sceneKeyBean) {
        List<SceneKeyBean> keyBeans = adapter.getData();
        if (keyBeans != null && keyBeans.size() > 0) {
            for (int i = 0; i < keyBeans.size(); i++) {
                if (StringComUtils.equalsIgnoreCase(sceneKeyBean.getMac(), keyBeans.get(i).getMac())
                        && StringComUtils.equalsIgnoreCase(sceneKeyBean.getKey_value(), keyBeans.get(i).getKey_value())) {
                    index = i;
                    return true;
                }
            }
        }
        return false;
    }


}
