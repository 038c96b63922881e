/*
 * Drives the home screen's outer list and the two nested lists inside it. The outer rows attach
 * the shared typeAdapter or houseAdapter to their RecyclerView and feed it the row's data, and the
 * refresh methods later replace the nested data and redraw. A tap on a scene item runs
 * sendSceneCommand, which sends each of the scene's device keys one after another with fixed and
 * per-key delays. A tap on a room item is passed to the registered OnRoomItemClickListener.
 * loadingDialog stays up for the whole scene run.
 */
package com.bradavan.BarLun.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.MusicKeyVaule;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeRoomBean;
import com.bradavan.BarLun.model.bean.SceneBean;
import com.bradavan.BarLun.model.bean.SceneKeyBean;
import com.bradavan.BarLun.ui.home.activity.HouseActivity;
import com.bradavan.BarLun.ui.main.model.HomeClickEntity;
import com.bradavan.BarLun.ui.main.model.HomeHouseBean;
import com.bradavan.BarLun.ui.main.model.HomeTypeBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home list with two row types: HOME_ITEM_TYPE hosts the scene grid, HOME_ITEM_HOUSE the room
 * list. Each type has one shared nested adapter.
 */
public class HomeMultipleAdapter extends BaseMultiItemQuickAdapter<HomeClickEntity, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Backs the scene grid. Every HOME_ITEM_TYPE row attaches this same instance, and onItemClick
     * identifies it by comparing against this field.
     */
    private HomeTypeAdapter typeAdapter;
    /**
     * Backs the room list and is shared by every HOME_ITEM_HOUSE row in the same way.
     */
    private HomeHouseAdapter houseAdapter;
    /**
     * Receives room taps. It may be null, in which case room taps do nothing.
     */
    private OnRoomItemClickListener roomItemClickListener;
    /**
     * Shown while a scene's commands are being sent. It is built from the context given to the
     * constructor.
     */
    private LoadingDialog loadingDialog;

    public HomeMultipleAdapter(Context context, List<HomeClickEntity> data) {
        super(data);
        loadingDialog = new LoadingDialog(context);
        // Maps each row type to its layout; convert branches on the same two values.
        addItemType(HomeClickEntity.HOME_ITEM_TYPE, R.layout.home_item_layout);
        addItemType(HomeClickEntity.HOME_ITEM_HOUSE, R.layout.home_house_layout);

        // Both nested adapters start empty and are filled later by convert and the refresh
        // methods.
        List<SceneBean> sceneBeans = new ArrayList<>();
        typeAdapter = new HomeTypeAdapter(R.layout.home_type_item, sceneBeans);

        List<HomeRoomBean> homeRoomBeans = new ArrayList<>();
        houseAdapter = new HomeHouseAdapter(R.layout.home_house_item, homeRoomBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeClickEntity item) {
        switch (helper.getItemViewType()) {
            case HomeClickEntity.HOME_ITEM_TYPE:
                helper.setNestView(R.id.home_layout);

                RecyclerView home_type_list = helper.getView(R.id.home_type_list);
                // Four columns, matching the four scenes that refreshSceneData keeps when the list
                // is collapsed.
                home_type_list.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 4));
                home_type_list.setHasFixedSize(true);

                HomeTypeBean been = (HomeTypeBean) item.getT();
                // Appends this row's scene list to the shared adapter instead of replacing it;
                // only refreshSceneData replaces the contents.
                typeAdapter.addData(been.getType_list());
                typeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                // Registering this adapter as the listener routes scene taps to onItemClick, which
                // tells the two nested adapters apart by comparing them with the fields.
                typeAdapter.setOnItemClickListener(this);

                home_type_list.setAdapter(typeAdapter);

                // Makes taps on the more icon report through this outer adapter's child-click
                // callback.
                helper.addOnClickListener(R.id.image_more);
                break;
            case HomeClickEntity.HOME_ITEM_HOUSE:
                helper.setNestView(R.id.houst_layout);
                RecyclerView home_house_list = helper.getView(R.id.home_house_list);
                home_house_list.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
                // Inflated against the list's parent to get layout params but not attached to it;
                // houseAdapter shows this view whenever its data is empty.
                View view = LayoutInflater.from(mContext).inflate(R.layout.house_empty_view, (ViewGroup) home_house_list.getParent(), false);
                home_house_list.setHasFixedSize(true);

                HomeHouseBean house_bean = (HomeHouseBean) item.getT();
                houseAdapter.addData(house_bean.getType_list());
                houseAdapter.setEmptyView(view);
                houseAdapter.setOnItemClickListener(this);
                home_house_list.setAdapter(houseAdapter);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Toast.makeText(mContext, "diansdaasdasji", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The source adapter is matched against the two fields, so a tap coming from any other
        // adapter is ignored.
        if (adapter.equals(typeAdapter)) {
            SceneBean sceneBean = (SceneBean) adapter.getItem(position);
            sendSceneCommand(sceneBean);
        } else if (adapter.equals(houseAdapter)) {
            if (roomItemClickListener != null) {
                roomItemClickListener.onItemClick(adapter, view, position);
            }
        }
    }

    /**
     * Opens HouseActivity with the room passed as a Serializable extra under Constants.DATA_BEAN.
     */
    private void openRoomDetailActivity(HomeRoomBean item) {
        Intent intent = new Intent(mContext, HouseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.DATA_BEAN, item);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Sends a scene's device keys strictly in order. The first concatMap spaces keys 300 ms apart.
     * The second adds each key's own delay_time in seconds, and because concatMap waits for one
     * inner delay to finish before starting the next, a key's delay also holds back every key
     * after it. For example, with keys whose delay_time is "2" and then empty, the first is sent
     * at about 2300 ms and the second right after, since its 300 ms spacing has already passed.
     */
    private void sendSceneCommand(SceneBean sceneBean) {
        // The dialog is dismissed only in onComplete or onError, so it stays up until the last key
        // has been sent or the chain fails. An empty device_info completes at once and closes the
        // dialog immediately.
        loadingDialog.show();
        List<SceneKeyBean> device_info = sceneBean.getDevice_info();
        Observable.fromIterable(device_info)
                .concatMap(new Function<SceneKeyBean, ObservableSource<SceneKeyBean>>() {
                    @Override
                    public ObservableSource<SceneKeyBean> apply(SceneKeyBean sceneKeyBean) throws Exception {
                        return Observable.just(sceneKeyBean).delay(300, TimeUnit.MILLISECONDS);
                    }
                }).concatMap(new Function<SceneKeyBean, ObservableSource<SceneKeyBean>>() {
                    @Override
                    public ObservableSource<SceneKeyBean> apply(SceneKeyBean sceneKeyBean) throws Exception {
                        int delayTime = 0;
                        String delay_time = sceneKeyBean.getDelay_time();
                        // A null or empty delay_time means no extra wait. A non-numeric value
                        // makes parseInt throw, which ends the chain through onError and skips the
                        // remaining keys.
                        if (!TextUtils.isEmpty(delay_time)) {
                            delayTime = Integer.parseInt(delay_time) * 1000;
                        }
                        return Observable.just(sceneKeyBean).delay(delayTime, TimeUnit.MILLISECONDS);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SceneKeyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: -----");
                    }

                    @Override
                    public void onNext(SceneKeyBean sceneKeyBean) {
                        Log.d(TAG, "onNext: -----" + sceneKeyBean.getScene_name());
                        sendCommand(sceneKeyBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: -------");
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Maps one scene key to a message type and body for SFDDeviceManager. In each case, set_switch
     * "1" selects one variant and any other value, including null, selects the other. A device
     * type not listed leaves both strings empty, and they are still sent.
     */
    private void sendCommand(SceneKeyBean sceneKeyBean) {
        String set_switch = sceneKeyBean.getSet_switch();
        String msgType = "";
        String msgBody = "";

        switch (sceneKeyBean.getDevice_type()) {
            case DeviceType.DEVICE_TYPE_SWITCH_ONE:
            case DeviceType.DEVICE_TYPE_SWITCH_TWO:
            case DeviceType.DEVICE_TYPE_SWITCH_THREE:
                if ("1".equals(set_switch)) {
                    msgType = MsgType.DEVICE_OPEN;
                } else {
                    msgType = MsgType.DEVICE_CLOSE;
                }
                // The body is "0" followed by the key value, so key_value "2" gives "02".
                msgBody = "0" + sceneKeyBean.getKey_value();
                break;
            case DeviceType.DEVICE_TYPE_CURTAIN_FOUR:
                if ("1".equals(set_switch)) {
                    msgType = MsgType.DEVICE_OPEN;
                } else {
                    msgType = MsgType.DEVICE_CLOSE;
                }

                // For this curtain type, key_value chooses between two fixed bodies instead of
                // being embedded in the body.
                if ("1".equals(sceneKeyBean.getKey_value())) {
                    msgBody = "01";
                } else {
                    msgBody = "03";
                }
                break;
            case DeviceType.DEVICE_TYPE_OUTLET_ZB:
                msgType = MsgType.DEVICE_OUTLET_POWER;

                if ("1".equals(set_switch)) {
                    msgBody = "000101";
                } else {
                    msgBody = "000100";
                }
                break;
            case DeviceType.DEVICE_TYPE_MUSIC_BG:
                msgType = MsgType.DEVICE_MUSIC_CONTROL;
                if ("1".equals(set_switch)) {
                    msgBody = "00" + MusicKeyVaule.MUSIC_OPEN;
                } else {
                    msgBody = "00" + MusicKeyVaule.MUSIC_CLOSE;
                }
                break;
            case DeviceType.DEVICE_TYPE_CURTAIN_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_LINK_GM:
                msgType = MsgType.DEVICE_CURTAIN_GM;

                if ("1".equals(set_switch)) {
                    msgBody = "0C00";
                } else {
                    msgBody = "0A00";
                }
                break;
            case DeviceType.DEVICE_TYPE_OUTLET_POWER:
                msgType = MsgType.DEVICE_OUTLET_POWER;

                if ("1".equals(set_switch)) {
                    msgBody = "0013000100";
                } else {
                    msgBody = "0013000101";
                }
                break;
            case DeviceType.DEVICE_TYPE_COLORLIGHT:

                if ("1".equals(set_switch)) {
                    msgType = MsgType.DEVICE_OPEN;
                    msgBody = "64";
                } else {
                    msgType = MsgType.DEVICE_CLOSE;
                    msgBody = "00";
                }
                break;
        }

        // Both callbacks are empty, so a failed command is not reported and does not stop the rest
        // of the scene.
        SFDDeviceManager.sendCommand(sceneKeyBean.getDevice_type(), sceneKeyBean.getMac(),
                msgType, msgBody, new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int code) {

                    }

                    @Override
                    public void onFail(Object data, int code, String message) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(mContext, "dianji", Toast.LENGTH_SHORT).show();
    }

    /**
     * When collapsed (isOpen false) and there are more than four scenes, only the first four are
     * shown. For example, 6 scenes collapsed give 4, 6 scenes open give 6, and 3 scenes give 3
     * either way. The list passed in is not modified.
     */
    public void refreshSceneData(boolean isOpen, List<SceneBean> sceneBeans) {
        List<SceneBean> sceneBeanList = new ArrayList<>();
        if (!isOpen && sceneBeans.size() > 4) {
            for (int i = 0; i < 4; i++) {
                sceneBeanList.add(sceneBeans.get(i));
            }
            refreshSceneData(sceneBeanList);
        } else {
            refreshSceneData(sceneBeans);
        }
    }

    public void refreshSceneData(List<SceneBean> sceneBeans) {
        // replaceData swaps the shared grid's contents, and notifyDataSetChanged then rebinds the
        // outer rows, which runs convert again.
        typeAdapter.replaceData(sceneBeans);
        notifyDataSetChanged();
    }

    public void refreshHouseListData(List<HomeRoomBean> roomBeans) {
        houseAdapter.replaceData(roomBeans);
        notifyDataSetChanged();
    }

    /**
     * Set this before room items are tapped; with a null listener, room taps do nothing.
     */
    public void setRoomItemClickListener(OnRoomItemClickListener itemClickListener) {
        this.roomItemClickListener = itemClickListener;
    }

    /**
     * Receives the houseAdapter, the tapped view and the position unchanged from the nested list's
     * click.
     */
    public interface OnRoomItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
