/*
 * Drives the home screen: a two-section list of scenes and rooms filled from two network calls,
 * plus title-bar message and Wi-Fi pairing actions. Scenes are requested when the view is built,
 * on pull-to-refresh and on a data-change event; room bindings are requested on refresh, on that
 * event and when a gateway bean is posted, but only if the app holds a gateway. Results arrive on
 * the main thread, are cached in sceneBeanList and homeRoomList, and are pushed into the one
 * shared adapter; the cached room result is later handed to the room detail screen. EventBus
 * events also switch the message icon, and a device-state listener registered in initView forwards
 * online changes to DeviceManager until onDestroy removes it.
 */
package com.bradavan.BarLun.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.bean.HomeRoomBean;
import com.bradavan.BarLun.model.bean.SceneBean;
import com.bradavan.BarLun.model.db.PushType;
import com.bradavan.BarLun.model.result.HomeGetBindDeviceResult;
import com.bradavan.BarLun.model.result.SceneListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.BarLun.ui.home.activity.AlarmMsgActivity;
import com.bradavan.BarLun.ui.home.activity.HouseActivity;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.adapter.HomeMultipleAdapter;
import com.bradavan.BarLun.ui.main.model.HomeClickEntity;
import com.bradavan.BarLun.ui.main.model.HomeHouseBean;
import com.bradavan.BarLun.ui.main.model.HomeTypeBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.DeviceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must be a MainActivity, since the Wi-Fi menu item and the missing-gateway path
 * both cast getActivity() to it.
 */
public class HomeFragment extends BaseSupportFragment {
    @BindView(R.id.home_list)
    RecyclerView homeList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Last successful room-binding response; it stays null until one arrives and is passed whole
     * to HouseActivity along with the tapped room.
     */
    HomeGetBindDeviceResult homeRoomList;
    /**
     * Scene list shared by the load callback and the expand toggle; it is cleared and refilled in
     * place, so the adapter always receives this same list instance.
     */
    List<SceneBean> sceneBeanList = new ArrayList<>();

    HomeMultipleAdapter mAdapter;
    /**
     * Kept so onDestroy can remove the same listener instance that initView registered.
     */
    private SFDDeviceManager.OnDeviceStateChangedListener stateListener;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events for the whole fragment lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the listener registered in initView so device state reports stop reaching
        // DeviceManager through this fragment.
        SFDDeviceManager.removeDeviceStateChangeListeners(stateListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetGateWaySuccess(GateWayDeviceBean deviceBean) {
        getRoomBindDevice();
    }


    @Override
    protected void initView(View rootView) {
        initToolbar();
        setTitleName("首页");
        setTitleBack(false, R.mipmap.icon_msg);
        setRightRes();
        setTitleclick();
        initRoomRecyclerView();


        // A pull reloads both sections; the spinner is stopped only in onSceneListResult, as the
        // room callback never touches it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSceneList();
                getRoomBindDevice();
                Log.d(TAG, JPushInterface.getRegistrationID(getActivity()));
            }
        });
        getSceneList();
        // Assigning inside the call keeps the reference needed for removal in onDestroy; each
        // report just relays the MAC and online flag to DeviceManager.
        SFDDeviceManager.addDeviceStateChangeListeners(stateListener = new SFDDeviceManager.OnDeviceStateChangedListener() {
            @Override
            public void onDeviceStateChange(String mac, boolean isOnline) {
                DeviceManager.setDevicesState(mac, isOnline);
            }
        });
    }

    /**
     * Holds the adapter's two section entries; filled once in initRoomRecyclerView.
     */
    private List<HomeClickEntity> homeClickEntities = new ArrayList<>();

    private void initRoomRecyclerView() {
        homeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<SceneBean> sceneBeans = new ArrayList<>();
        List<HomeRoomBean> homeRoomBeans = new ArrayList<>();

        // The scene section starts collapsed (false) with an empty list; real data arrives later
        // through refreshSceneData.
        homeClickEntities.add(new HomeClickEntity(HomeClickEntity.HOME_ITEM_TYPE, new HomeTypeBean(false, sceneBeans)));
        homeClickEntities.add(new HomeClickEntity(HomeClickEntity.HOME_ITEM_HOUSE, new HomeHouseBean(homeRoomBeans)));
        // The entry list stays fixed: position 0 is the scene section and position 1 is the house
        // section.
        mAdapter = new HomeMultipleAdapter(getContext(), homeClickEntities);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeClickEntity clickEntity = (HomeClickEntity) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.image_more:

                        // Only HOME_ITEM_TYPE entries hold a HomeTypeBean, so the cast below would
                        // throw a ClassCastException for any other type.
                        if (clickEntity.getItemType() == HomeClickEntity.HOME_ITEM_TYPE) {
                            HomeTypeBean typeBean = (HomeTypeBean) clickEntity.getT();
                            // Toggle example: the entry starts with isopen false, so the first tap
                            // shows icon_stop, stores true and asks the adapter for the expanded
                            // scene view; the next tap restores icon_more and false.
                            boolean isopen = typeBean.isopen();
                            if (isopen) {
                                ((ImageView) view).setImageResource(R.mipmap.icon_more);
                            } else {
                                ((ImageView) view).setImageResource(R.mipmap.icon_stop);
                            }
                            typeBean.setIsopen(!isopen);
                            mAdapter.refreshSceneData(typeBean.isopen(), sceneBeanList);

                        }
                        break;

                }
            }
        });
        homeList.setAdapter(mAdapter);
        mAdapter.setRoomItemClickListener(new HomeMultipleAdapter.OnRoomItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter passed here holds HomeRoomBean items, unlike the outer list of
                // HomeClickEntity sections.
                HomeRoomBean item = (HomeRoomBean) adapter.getItem(position);
                openRoomDetailActivity(item);
            }
        });

    }

    private void openRoomDetailActivity(HomeRoomBean item) {
        Intent intent = new Intent(getActivity(), HouseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.DATA_BEAN, item);
        // Sends the whole cached room response alongside the tapped room, so the detail screen
        // gets the full room set.
        bundle.putSerializable(Constants.HOME_ROOM_BEAN, homeRoomList);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


    @Override
    public int getMenuId() {
        return R.menu.home_menu;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.title_wifi:
                ((MainActivity) getActivity()).showMatchDialog();
                break;

        }
        // Returns false for every item, including title_wifi after it opens the dialog.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                Intent intent = new Intent(getActivity(), AlarmMsgActivity.class);
                // Request code 1000 is matched in onActivityResult to reset the message icon.
                startActivityForResult(intent, 1000);
                break;
        }
    }

    //获取场景信息
    private void getSceneList() {
        // The request runs on the IO scheduler and delivers to the main thread, so both callbacks
        // may touch views directly.
        RetrofitHelper.getUserApi().sceneGetList(MainParamsHelper.buildSceneGetList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onSceneListResult, this::onNetError);
    }

    //获取场景回调
    final void onSceneListResult(SceneListResult baseResult) {
        // Stops the pull-to-refresh spinner on any reply, whether its code reports success or an
        // error.
        refreshLayout.setRefreshing(false);
        // errcode 0 means success; any other code shows the server's errmsg and leaves the cached
        // list unchanged.
        if (baseResult.getErrcode() == 0) {
            sceneBeanList.clear();
            List<SceneBean> listResponse = baseResult.getData();
            sceneBeanList.addAll(listResponse);

            // After every load the scenes are redrawn in the collapsed form (false).
            mAdapter.refreshSceneData(false, sceneBeanList);
        } else {
            ToastUtils.showToast(baseResult.getErrmsg());
        }
    }


    //获取绑定在房间信息
    private void getRoomBindDevice() {
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        // Without a gateway no request is made; the user is told and the pairing dialog is opened
        // instead.
        if (gateWay == null) {
            ToastUtils.showToast("连接网关失败，请链接网关");
            ((MainActivity) getActivity()).showMatchDialog();
            return;
        }
        RetrofitHelper.getUserApi().homeGetRoomBindDevice(MainParamsHelper.buildHomeGetBindDevice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onGetBindDeviceResult, this::onNetError);
    }

    //获取绑定在房间回调
    final void onGetBindDeviceResult(HomeGetBindDeviceResult baseResult) {
        if (baseResult.getErrcode() == 0) {
            // Cached only on success, so a failed reply keeps the previous rooms for
            // HouseActivity.
            homeRoomList = baseResult;
            List<HomeRoomBean> data = baseResult.getData();
            mAdapter.refreshHouseListData(data);
        } else {
            ToastUtils.showToast(baseResult.getErrmsg());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops home_menu items from being added twice when the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.home_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the alarm screen, whatever its resultCode, resets the icon to the plain
        // message one.
        if (requestCode == 1000) {
            titleBack.setImageResource(R.mipmap.icon_msg);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PushType pushType) {
        // Only msg_type 1 marks unread messages; other push types leave the icon as it is.
        if (pushType.getMsg_type() == 1) {
            titleBack.setImageResource(R.mipmap.icon_news_msg);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(Integer type) {
        // Reloads both sections the same way a pull-to-refresh does, but without showing the
        // spinner.
        if (type == EventConfig.DATA_CHANGE) {
            getSceneList();
            getRoomBindDevice();
        }
    }
}
