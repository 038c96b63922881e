/*
 * Lists alarm notices for the current user's house. initView registers with EventBus, sets up the
 * list with an empty-state view and pull-to-refresh, and then loads once behind a loading
 * indicator. getNotices requests the list for the house id, and getNoticeListResult replaces the
 * adapter data when errcode is 0. A pushed PushType event with msg_type 1 triggers the same
 * reload. The EventBus registration is undone in onDestroy.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.PushType;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.GetDeviceNoticeListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MesssageHelper;
import com.bradavan.BarLun.ui.home.adapter.AlarmMsgAdapter;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmMsgActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.alarm_list)
    RecyclerView alarmList;
    /**
     * Starts with an empty list, and each successful fetch replaces its data as a whole through
     * setNewData.
     */
    AlarmMsgAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_msg;
    }

    @Override
    protected void initView() {
        // Pairs with the unregister call in onDestroy. Without this registration, onDataSynEvent
        // never receives posted PushType events.
        EventBus.getDefault().register(this);
        // Result code 300 is always sent back when this screen finishes.
        setResult(300);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("报警消息");
        List<GetDeviceNoticeListResult.DataInfo> noticeList = new ArrayList<>();

        alarmList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmMsgAdapter(R.layout.alarm_item_msg_list, noticeList);
        alarmList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                getNotices();
            }
        });
        // Inflated against the list's parent but not attached to it, so the adapter can display it
        // whenever the data list is empty.
        View notDataView = getLayoutInflater().inflate(R.layout.empty_data_view, (ViewGroup) alarmList.getParent(), false);
        adapter.setEmptyView(notDataView);
        showLoading();
        getNotices();
    }

    private void getNotices() {
        User currentUser = App.getInstance().getCurrentUser();
        // With no current user or an empty house id, no request is sent: both spinners are cleared
        // and a toast is shown.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.pm_house_id)) {
            String house_id = currentUser.pm_house_id;
            RetrofitHelper.getMessageApi().deviceNoticeGetList(MesssageHelper.buildGetDeviceNoticeList(house_id))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(getDeviceNoticeListResult -> {
                        getNoticeListResult(getDeviceNoticeListResult);
                    }, throwable -> {
                        // On failure the swipe spinner is cleared first, and then onNetError
                        // handles the error.
                        refreshLayout.setRefreshing(false);
                        onNetError(throwable);
                    });

        } else {
            hideLoading();
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast("房间ID为空");
        }
    }

    /**
     * Both the loading indicator and the swipe spinner are cleared for any response. A null result
     * or a non-zero errcode leaves the current list unchanged.
     */
    final void getNoticeListResult(GetDeviceNoticeListResult getNoticeListResult) {
        hideLoading();
        refreshLayout.setRefreshing(false);
        if (getNoticeListResult != null) {
            if (getNoticeListResult.getErrcode() == 0) {
                adapter.setNewData(getNoticeListResult.getData());
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the refresh-layout and adapter
     * updates need. The message type is shown as a toast for every event, but only msg_type 1
     * reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PushType pushType) {
        showShortToast(pushType.getMsg_type() + "收到的消息类型");
        if (pushType.getMsg_type() == 1) {
            refreshLayout.setRefreshing(true);
            getNotices();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no further events reach this screen once it
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
