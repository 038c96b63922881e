/*
 * Shows the devices of one category, passed in the intent under "bean", in a three-column grid.
 * The list is fetched from the server for the current gateway when the view is built and again on
 * every resume. Tapping a device opens a detail screen chosen by category. A long press on a
 * non-camera device asks for confirmation, deletes it on the server and, on success, sends a
 * delete command to the device. The row is removed only when the device answers with a delete
 * message whose body is the single byte 01, at the position saved by the long press.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.DeviceGetResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.DeviceListAdapter;
import com.bradavan.commondlibs.dialog.EditDialog;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.videogo.ui.util.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class DeviceActivity extends BaseActivity  implements SFDDeviceManager.OnMessageListener {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    /**
     * Category from the intent; every listener and request reads it, so it must be set before
     * getAllDevice runs.
     */
    DeviceCategoryBean bean;
    private DeviceListAdapter adapter;
    private String yingShiBindPhone;
    DeviceBean deviceBean;//选中的设备
    DeviceBean deletdeviceBean;//删除选中的设备
    /**
     * Overwritten by each long press; onMessage removes the row at this index when a delete reply
     * arrives.
     */
    private int posi;//选中的设备下标

    @Override
    protected void initView() {
        // The caller must put a DeviceCategoryBean under "bean": the next lines dereference it
        // without a null check.
        bean = (DeviceCategoryBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true,0);
        setTitleName(bean.getCategory_name());
        // The right-hand title text is only set for the camera category name, and onClick starts
        // binding only when that text is present.
        if(StringComUtils.equalsIgnoreCase(bean.getCategory_name(),"摄像头"))
        setTitleRightText("绑定设备");
        List<DeviceBean> devices=new ArrayList<>();
        // Starts with an empty list so the adapter exists before the asynchronous result replaces
        // its data.
        recyList.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new DeviceListAdapter(R.layout.device_list_item, devices);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deviceBean = (DeviceBean) adapter.getData().get(position);

                Bundle bundle = null;
                if (bean != null) {
                    // Scene switches and double-control switches open their own screens, while
                    // sensors and infrared remotes open nothing. Every other category falls
                    // through to DeviceMsgActivity, which also gets the category code under
                    // "value".
                    switch (bean.getDevice_category()) {
                        case DeviceType.DEVICE_CATEGORY_SCENE_SWITCH:
                            bundle = new Bundle();
                            bundle.putSerializable("bean", deviceBean);
                            startActivity(SceneSwitchActivity.class, bundle);
                            return;
                        case DeviceType.DEVICE_CATEGORY_DOUBLE_CONTROL_SWITCH:
                            bundle = new Bundle();
                            bundle.putSerializable("bean",deviceBean);
                            startActivity(DoubleControlSwitchActivity.class, bundle);
                            return;
                        case DeviceType.DEVICE_CATEGORY_SENSOR:
                        case DeviceType.DEVICE_CATEGORY_INFRARED_REMOTE:
                            return;
                    }
                }
                bundle = new Bundle();
                bundle.putSerializable("bean", deviceBean);
                bundle.putInt("value",bean.getDevice_category());
                startActivity(DeviceMsgActivity.class, bundle);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // This local shadows the field, so a long press leaves the tapped-device field
                // unchanged.
                DeviceBean deviceBean = (DeviceBean)adapter.getItem(position);
                posi=position;
                // Camera devices cannot be deleted from here; the position is still recorded
                // above.
                if(bean.getDevice_category()!=DeviceType.DEVICE_CATEGORY_CAMERA){//不是摄像头
                    showDeletDialog(deviceBean);
                }
                return false;
            }
        });
        recyList.setAdapter(adapter);
        getAllDevice();
    }

    private void showDeletDialog(DeviceBean deviceBean) {
        HintDialog dialog = new HintDialog(this);
        dialog.setContent("是否确定删除设备？");
        // Kept in a field because the server result carries no device, and deletDevice needs to
        // know which device to command.
        deletdeviceBean=deviceBean;
        dialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // The request is built from the device's mac and type, and its result is handled
                // on the main thread.
                RetrofitHelper.getUserApi()
                        .deviceDeleteSubDevice(ParamsHelper.buildDeleteSubDevice(deviceBean.getMac(),deviceBean.getDevice_type()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(result -> deletDevice(result),
                                throwable -> onNetError(throwable));
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        dialog.show();
    }

    final void deletDevice(BaseResult baseResult) {
        // Errcode 0 means the server accepted the deletion, and only then is the device itself
        // told. The list is not changed here but only when the device replies.
        if(baseResult.getErrcode()==0)
            senddelet(deletdeviceBean);
        else  showShortToast(baseResult.getErrmsg());
    }
    private void senddelet(DeviceBean device) {
        // The mac is sent both as the target and as the payload. Both callbacks are empty, so the
        // outcome is learned only through onMessage.
        SFDDeviceManager.sendCommand(device.getDevice_type(),device.getMac(),MsgType.DEVICE_DELETE,
                device.getMac(), new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object result, int code) {

                    }

                    @Override
                    public void onFail(Object reason, int errorCode, String errorMessage) {

                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the device manager stops delivering messages to a destroyed activity.
        SFDDeviceManager.removeMessageListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up devices changed on screens opened from this list, such as after
        // binding a camera.
        getAllDevice();
        SFDDeviceManager.addMessageListener(this);

    }

    private void getAllDevice() {
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        // The request needs the gateway id, so nothing is fetched (and no loading shown) when no
        // gateway is set. The category and type are sent as strings.
        if(gateWay!=null) {
        showLoading();
        RetrofitHelper.getUserApi()
                .deviceGetAllDevice(ParamsHelper.buildDeviceGetAll(gateWay.getId(),String.valueOf(bean.getDevice_category()),String.valueOf(bean.getType())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getAllDeviceResult, this::onNetError);
        }
    }

    final void getAllDeviceResult(DeviceGetResult result) {
        // Loading is hidden before the error code is checked, so a server-side error also clears
        // it.
        hideLoading();
        DeviceGetResult.DataBean dataBean = result.getData();
        if(result.getErrcode()==0&&dataBean!=null){
       // Each category maps to its own list field in the response. A category without a case
       // leaves the grid showing its previous data.
       switch (bean.getDevice_category()){
        case DeviceType.DEVICE_CATEGORY_SWITCH:
            adapter.setNewData(dataBean.getHo_switch_device());
            break;
        case DeviceType.DEVICE_CATEGORY_OUTLET://插座
            adapter.setNewData(dataBean.getHo_cha_zuo_device());
            break;
        case DeviceType.DEVICE_CATEGORY_CURTAINS:
            adapter.setNewData(dataBean.getHo_chuang_liang_device());
            break;
        case DeviceType.DEVICE_CATEGORY_SCENE_SWITCH:
            adapter.setNewData(dataBean.getHo_scene_switch_device());
            break;
        case DeviceType.DEVICE_CATEGORY_DOUBLE_CONTROL_SWITCH:
            adapter.setNewData(dataBean.getHo_double_switch_device());
            break;
        case DeviceType.DEVICE_CATEGORY_SENSOR:
            adapter.setNewData(dataBean.getHo_chuan_gan_qi_device());
            break;
        case DeviceType.DEVICE_CATEGORY_INFRARED_REMOTE:
            adapter.setNewData(dataBean.getHo_hong_wai_device());
            break;
        case DeviceType.DEVICE_CATEGORY_LOCK:
            adapter.setNewData(dataBean.getHo_lock_device());
            break;
        case DeviceType.DEVICE_CATEGORY_MUSIC:
            adapter.setNewData(dataBean.getHo_music_device());
            break;
        case DeviceType.DEVICE_CATEGORY_CAMERA:
            adapter.setNewData(dataBean.getHo_camera_device());
            break;
        case DeviceType.DEVICE_CATEGORY_LIGHT:
            adapter.setNewData(dataBean.getHo_light_device());
            break;
    }
        }else showShortToast(result.getErrmsg());

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_switch;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_rightTv:
                // Only the camera title sets this text, so the right-hand title is inert for other
                // categories.
                if(StringComUtils.equalsIgnoreCase("绑定设备",toolbar_right_text.getText().toString().trim())){
                    User user = App.getInstance().getCurrentUser();
                    // Without a stored token the user is first asked for a phone number; otherwise
                    // the camera-adding screen opens directly.
                    if (TextUtils.isEmpty(user.yinshi_token)){
                        hintBindYinShi();
                    }else {
                        startActivity(AddCameraActivity.class);
                    }
                }
                break;
                default:break;
        }

    }
    private void hintBindYinShi() {
        EditDialog dialog = new EditDialog(this);
        dialog.setHintText("请输入绑定电话号码");
        dialog.setOnEditTextValueListener(new EditDialog.OnEditTextValueListener() {
            @Override
            public void onEditTextValue(String value) {
                // Blank or whitespace-only input is rejected with a toast and the number is not
                // stored.
                if (StringComUtils.isSpace(value)){
                    ToastUtils.showToast("分组名称不能为空");
                    return;
                }
                yingShiBindPhone = value;
                // The number is kept in yingShiBindPhone before the login screen is opened.
                ActivityUtils.goToLoginAgain(DeviceActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        // Only delete replies are handled, and the reply's mac is not read, so the row removed is
        // whichever one posi holds.
        if (StringComUtils.equalsIgnoreCase(msgType, MsgType.DEVICE_DELETE)) {
            // Example: a body of {0x01} gives "01" and the row is removed; {0x00} gives "00", and
            // so does any longer body, both ending in the failure toast.
            String hex = BinaryUtils.bytesToHexString(msgBody);
            if (StringComUtils.equalsIgnoreCase(hex,"01")){
                showShortToast("删除成功");
                adapter.remove(posi);
            }
            else showShortToast("删除失败");
        }
    }
}
