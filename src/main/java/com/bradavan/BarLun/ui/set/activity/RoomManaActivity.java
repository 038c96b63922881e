/*
 * Shows the user's rooms in a pull-to-refresh list loaded from the server, and lets the user open,
 * delete or add a room. initView wires up the adapter, row taps and the refresh listener, then
 * starts the first fetch behind a loading dialog. getRoomList runs the request on an IO thread and
 * hands the result to getHouseListResult on the main thread, which replaces the list only when
 * errcode is 0. Deleting goes through a confirmation dialog, then deleteHouse, then
 * onDeleteResult. EventBus registration in initView lets onDataSynEvent receive an edited room.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GetHouseListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.RoomAdapter;
import com.bradavan.commondlibs.dialog.HintDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomManaActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.room_list)
    RecyclerView roomList;
    RoomAdapter adapter;
    View notDataView;
    /**
     * currentHouse and currentPosition always hold the row last tapped. Delete and the edit event both act on
     * that row, so they are set before any action starts.
     */
    private GetHouseListResult.DataBean currentHouse;
    private int currentPosition;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("房间管理");
        setTitleRightText("添加");
        EventBus.getDefault().register(this);
        // The empty view is inflated against the RecyclerView's parent without being attached, so
        // it gets that parent's layout params; the adapter shows it while the data list is empty.
        notDataView = getLayoutInflater().inflate(R.layout.empty_data_view, (ViewGroup) roomList.getParent(), false);
        // The adapter starts empty, and rows appear only once getHouseListResult calls setNewData.
        List<GetHouseListResult.DataBean> lists = new ArrayList<>();
        roomList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomAdapter(R.layout.room_item, lists);
        roomList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's adapter parameter is the raw BaseQuickAdapter, so the row has to
                // be cast back to DataBean.
                currentHouse = (GetHouseListResult.DataBean) adapter.getData().get(position);
                currentPosition = position;
                switch (view.getId()) {
                    // Tapping the row body opens RoomDetailActivity with the room as a
                    // Serializable under "bean", and currentPosition keeps that row as the one
                    // onDataSynEvent will replace.
                    case R.id.item_layout:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", currentHouse);
                        RoomManaActivity.this.startActivity(RoomDetailActivity.class, bundle);
                        break;
                    case R.id.tv_delete:
                        showDeleteDialogHint();
                        break;
                }
            }
        });
        adapter.setEmptyView(notDataView);
        roomList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRoomList();
            }
        });
        // The dialog covers only this first load; a swipe uses the layout's own spinner, and
        // getHouseListResult hides both.
        loadingDialog.show();
        getRoomList();
    }

    private void getRoomList() {
        // subscribeOn puts the network call on an IO thread, and observeOn delivers the result and
        // any error on the main thread, so both callbacks may touch views; errors go to
        // onNetError.
        RetrofitHelper.getUserApi()
                .houseGetList(ParamsHelper.buildGetHouseList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> getHouseListResult(result),
                        throwable -> onNetError(throwable));
    }

    final void getHouseListResult(GetHouseListResult getHouseListResult) {
        hideLoading();
        refreshLayout.setRefreshing(false);
        // A nonzero errcode keeps the rows already shown and gives no message here.
        if (getHouseListResult.getErrcode() == 0) {
            adapter.setNewData(getHouseListResult.getData());
        }
    }

    private void showDeleteDialogHint() {
        final HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示").setContent("是否删除该房间？")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        deleteHouse();
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });
        hintDialog.show();
    }

    private void deleteHouse() {
        loadingDialog.show();
        // The id comes from currentHouse, the row tapped when the dialog was opened.
        RetrofitHelper.getUserApi().houseDeleteHouse(ParamsHelper.buildHouseDelete(currentHouse.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onDeleteResult(result),
                        throwable -> onNetError(throwable));
    }

    /**
     * On success, other screens are told to reload, and the row at currentPosition is removed locally rather
     * than refetching the list.
     */
    final void onDeleteResult(BaseResult baseResult) {
        hideLoading();
        if (baseResult.getErrcode() == 0) {
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);//发送数据变化通知
            adapter.remove(currentPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_mana;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // No menu items are handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                //添加房间
                startActivityForResult(AddRoomActivity.class, 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only result code 200 reloads the list. The spinner is turned on by hand because
                // no swipe started this refresh, and getHouseListResult turns it off.
                if (resultCode == 200) {
                    refreshLayout.setRefreshing(true);
                    getRoomList();
                }
                break;
        }
    }

    /**
     * This replaces the row at currentPosition, the row last opened. It relies on the list not having shifted
     * since that tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(GetHouseListResult.DataBean bean) {
        adapter.setData(currentPosition, bean);
    }
}
