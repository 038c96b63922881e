/*
 * Shows the infrared keys of one device, lets each key be edited, and deletes the device in two
 * stages. initView reads the DeviceBean, sets the icon and title, and loads the keys from the
 * server. Those keys are appended to the adapter and each is saved through
 * DeviceKey.saveDeviceKey. Deleting goes through a confirmation dialog and a server call, then a
 * DEVICE_DELETE command through SFDDeviceManager; the screen closes only when onMessage receives a
 * matching reply. The activity registers itself as a message listener in onResume and unregisters
 * in onDestroy.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GetInfraredKeyResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.DeviceAdapter;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InfraredEditActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {

    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.icon_device)
    ImageView iconDevice;
    private DeviceAdapter adapter;
    DeviceBean deviceBean;
    /** The row whose key is being edited, replaced when the edit returns. */
    private int posi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared_edit;
    }

    @Override
    protected void initView() {
        // The intent must carry the device under "bean"; its type picks the icon, and its id, MAC
        // and type drive the key load and the deletion.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("bean");
        int imgResId = DeviceType.getDeviceImageResourse(deviceBean.getDevice_type());
        iconDevice.setImageResource(imgResId);
        initToolbar();
        setTitleRightText("删除");
        setTitleBack(true,0);
        setTitleName(deviceBean.getDevice_name());
        List<DeviceKeyBean> list=new ArrayList<>();
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        adapter=new DeviceAdapter(R.layout.device_item_edit,list);
        deviceList.addItemDecoration(new MyDecoration(this,1));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceKeyBean keyBean= (DeviceKeyBean) adapter.getData().get(position);
                // Request code 1000 here is what onActivityResult checks before replacing the row.
                posi = position;
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",keyBean);
                startActivityForResult(InfraredEditDeviceActivity.class,bundle,1000);
            }
        });
        deviceList.setAdapter(adapter);
        getDeviceKeyInfo(deviceBean);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Taps on the title's right-hand text start the delete flow; other ids get only the
            // base handling.
            case R.id.title_rightTv:
                showDeletDialog();
                break;

        }
    }

    private void showDeletDialog() {
        HintDialog dialog=new HintDialog(this);
        dialog.setContent("是否确定删除设备？");
        dialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Confirming first removes the sub-device on the server by MAC and type; the
                // gateway command follows only if that call reports success.
                RetrofitHelper.getUserApi().deviceDeleteSubDevice
                        (ParamsHelper.buildDeleteSubDevice(deviceBean.getMac(),deviceBean.getDevice_type())
                        ).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(InfraredEditActivity.this::deletDevice, InfraredEditActivity.this::onNetError);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        dialog.show();
    }

    final void deletDevice(BaseResult baseResult) {
        if (baseResult.getErrcode() == 0) {
            senddelet();
        } else {
            // On a server error the message is shown, no command is sent and the screen stays
            // open.
            showShortToast(baseResult.getErrmsg());
        }
    }

    private void senddelet() {
        showLoading();
        // The device MAC is both the target and the message body; the callback only hides the
        // loading, since success is judged later from the DEVICE_DELETE reply in onMessage.
        SFDDeviceManager.sendCommand(deviceBean.getDevice_type(),
                deviceBean.getMac(),
                    MsgType.DEVICE_DELETE,
                deviceBean.getMac(),
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object result, int code) {
                        hideLoading();
                    }

                    @Override
                    public void onFail(Object reason, int errorCode, String errorMessage) {
                        hideLoading();
                    }
                }
        );
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed only on destroy, so the listener stays active
        // while this screen is paused behind another.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Any DEVICE_DELETE message reaching this listener is treated as the reply; other message
        // types are ignored.
        if (StringComUtils.equalsIgnoreCase(msgType, MsgType.DEVICE_DELETE)) {
            // The body is compared as a hex string, ignoring case: "01" closes the screen after a
            // toast, and any other body shows a different toast.
            if (StringComUtils.equalsIgnoreCase(BinaryUtils.bytesToHexString(msgBody), "01")) {
                showShortToast("删除成功");
                finish();
            } else {
                showShortToast("删除失败");
            }
        }
    }

    private void getDeviceKeyInfo(DeviceBean deviceBean) {
        showLoading();
        // Keys are fetched by the device's id; the response is handled on the main thread by
        // getInfraredKeyResult.
        RetrofitHelper.getUserApi().deviceGetInfraredKeyDevice(
        ParamsHelper.buildDeviceGetSwitchKey(
            deviceBean.getId()
        ))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getInfraredKeyResult, this::onNetError);
    }

    final void getInfraredKeyResult(GetInfraredKeyResult getInfraredKeyResult) {
        loadingDialog.dismiss();
        if (getInfraredKeyResult.getErrcode() == 0) {
            // addData appends, so rows received here follow any rows already present; initView is
            // the only caller in this class.
            adapter.addData(getInfraredKeyResult.getHong_wai_device());
            // Each key now in the adapter is saved through DeviceKey one by one; with no scheduler
            // given, the iteration runs synchronously on the main thread.
            Observable.fromIterable(adapter.getData())
                    .subscribe(new Consumer<DeviceKeyBean>() {
                        @Override
                        public void accept(DeviceKeyBean deviceKeyBean) throws Exception {
                            DeviceKey.saveDeviceKey(deviceKeyBean);
                        }
                    });
        }else {
            ToastUtils.showToast(getInfraredKeyResult.getErrmsg());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A row is replaced only for request 1000, result code 400 and a non-null returned bean;
        // for example, editing the third row stored posi 2, so setData(2, bean) swaps that row.
        if (requestCode==1000&&resultCode==400){
            if (data!=null){
                DeviceKeyBean deviceKeyBean= (DeviceKeyBean) data.getSerializableExtra("bean");
                if (deviceKeyBean!=null){
                    adapter.setData(posi,deviceKeyBean);
                }
            }
        }
    }
}
