/*
 * Edits the name and room of one device key and saves them to the server. initView fills the
 * fields from the DeviceKeyBean in the "bean" extra and takes the category from the "device_type"
 * extra. Tapping the room field loads the house list and opens a picker, which records the chosen
 * index. Saving checks the inputs, picks the endpoint that matches the category, updates the local
 * DeviceKey record, and sends the request. On success the updated bean goes back to the caller and
 * a DATA_CHANGE event is posted. Switch and curtain keys also get an extra title button that sends
 * a flip command.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GetHouseListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.utils.DensityUtil;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditDeViceActivity extends BaseActivity {
    @BindView(R.id.name_ev)
    EditText nameEv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.room_ev)
    TextView roomEv;
    @BindView(R.id.music_checkbox)
    CheckBox musicCheckbox;

    private DeviceKeyBean keyBean;
    /**
     * Read from the "device_type" extra, and -1 when it is absent. It decides the save endpoint,
     * whether the music checkbox appears, and whether the flip button is added.
     */
    private int deviceCategory;
    /**
     * -1 means no room has been picked on this screen yet; showRoomPicker sets it to the picked
     * index.
     */
    private int currentRoomIndex = -1;
    /**
     * houseNameList and houseList are parallel: entry i of the names is the define_name of entry i
     * of the houses. The picker shows the names, and the save step reads the ids from houseList.
     */
    private List<String> houseNameList = new ArrayList<>();
    private List<GetHouseListResult.DataBean> houseList = new ArrayList<>();

    @Override
    protected void initView() {
        Intent intent = getIntent();
        keyBean = (DeviceKeyBean) intent.getSerializableExtra("bean");
        deviceCategory = intent.getIntExtra("device_type", -1);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("编辑设备");
        setTitleRightText("保存");
        if(deviceCategory == DeviceType.DEVICE_CATEGORY_SWITCH || deviceCategory == DeviceType.DEVICE_CATEGORY_CURTAINS){
            // Only switch and curtain keys get this extra title button, which onClick handles
            // under title_right_add.
            setRightAdd();
        }
        nameEv.setText(keyBean.getKey_name());
        typeTv.setText(keyBean.getDevice_name());
        // An empty room name shows the placeholder "房间". saveKeyInfo treats that same text as no
        // room chosen, so the two strings must stay identical.
        roomEv.setText(TextUtils.isEmpty(keyBean.getDefine_name()) ? "房间" : keyBean.getDefine_name());
        if (deviceCategory == DeviceType.DEVICE_CATEGORY_MUSIC){
            musicCheckbox.setVisibility(View.VISIBLE);
            // Only an is_default of "1", compared without case, starts the box checked. The box is
            // read again when saving, so its state at that moment is what gets sent.
            if (StringComUtils.equalsIgnoreCase(keyBean.getIs_default(), "1")){
                musicCheckbox.setChecked(true);
            }else {
                musicCheckbox.setChecked(false);
            }
            musicCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_de_vice;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    private void getHouseList() {
        // The loading dialog opened here is closed in getHouseListResult; errors go to onNetError.
        loadingDialog.show();
        // subscribeOn(io) runs the request off the main thread. observeOn(mainThread) delivers the
        // result where getHouseListResult may touch views.
        RetrofitHelper.getUserApi().houseGetList(ParamsHelper.buildGetHouseList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getHouseListResult, this::onNetError);
    }

    final void getHouseListResult(GetHouseListResult getHouseListResult) {
        hideLoading();
        // An errcode of 0 means success. Both lists are cleared before they are refilled, so
        // tapping the room field again does not duplicate entries. The picker opens only once the
        // data has arrived.
        if (getHouseListResult.getErrcode() == 0) {
            houseList.clear();
            houseNameList.clear();
            List<GetHouseListResult.DataBean> data = getHouseListResult.getData();
            for (GetHouseListResult.DataBean dataBean : data) {
                houseNameList.add(dataBean.getDefine_name());
                houseList.add(dataBean);
            }
            showRoomPicker();
        } else {
            showShortToast(getHouseListResult.getErrmsg() + "");
        }
    }

    private void showRoomPicker() {
        OptionPicker pickWindow = new OptionPicker(this, houseNameList);
        pickWindow.setCanceledOnTouchOutside(false);
        // Preselects the room currently shown, so the wheel opens on the existing choice.
        pickWindow.setSelectedItem(roomEv.getText().toString().trim());
        pickWindow.setCycleDisable(true);
        pickWindow.setTextSize(22);
        pickWindow.setTextColor(0xFF4A4A4A, 0xFF9B9B9B);
        pickWindow.setDividerColor(0xFFDFDFDF);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(0);
        dividerConfig.setColor(0x00D9D9D9);
        dividerConfig.setAlpha(100);
        dividerConfig.setThick(DensityUtil.dip2px(1));
        pickWindow.setDividerConfig(dividerConfig);
        pickWindow.setLineSpaceMultiplier(2);
        pickWindow.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                currentRoomIndex = index;
                // The index from the picker also indexes houseList, because both lists are
                // filled in the same order in getHouseListResult.
                GetHouseListResult.DataBean dataBean = houseList.get(index);
                roomEv.setText(dataBean.getDefine_name());
            }
        });
        pickWindow.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_rightTv:
                saveKeyInfo();
                break;
            case R.id.title_right_add:
                // The payload is "0" placed in front of the key value, so a key value of 2 gives
                // "02".
                String keyvalue = "0"+keyBean.getKey_value();
                SFDDeviceManager.sendCommand(keyBean.getDevice_type(), keyBean.getMac(), MsgType.DEVICE_FLIP, keyvalue, new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object result, int code) {

                    }

                    @Override
                    public void onFail(Object reason, int errorCode, String errorMessage) {

                    }
                });
                break;
        }
    }

    private void saveKeyInfo() {
        String keyName = nameEv.getText().toString().trim();
        String roomName = roomEv.getText().toString().trim();
        String roomId;
        if (currentRoomIndex >= 0 && houseList.size() > 0 && houseNameList.size() > 0){
            // Once the user has picked a room, the room id comes from houseList at
            // currentRoomIndex, which is -1 until then. Otherwise the key keeps its stored house
            // id.
            GetHouseListResult.DataBean dataBean = houseList.get(currentRoomIndex);
            roomId = dataBean.getId();
        }else {
            roomId = keyBean.getHo_house_define_id();
        }
        // roomId is worked out before validation, but nothing is sent if the name is empty or the
        // room is still the placeholder; only a toast appears.
        if (TextUtils.isEmpty(keyName)) {
            ToastUtils.showToast( "请输入名称");
        } else if (TextUtils.isEmpty(roomName) || "房间".equals(roomName)) {
            ToastUtils.showToast("请选择房间");
        } else {
            Observable<BaseResult> baseResultObservable = null;
            // each device category is saved through its own endpoint
            switch (deviceCategory) {
                case DeviceType.DEVICE_CATEGORY_SWITCH:
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveSwitchKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_CATEGORY_OUTLET:
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveOutletKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_CATEGORY_CURTAINS:
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveCurtainKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_CATEGORY_MUSIC:
                    // The music endpoint is the only one that also takes the MAC and the default
                    // flag: "1" when the box is checked and "0" otherwise.
                    String is_default = "0";
                    if (musicCheckbox.isChecked()){
                        is_default = "1";
                    }else {
                        is_default = "0";
                    }
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveMusicKeyDevice(ParamsHelper.buildSaveMusicDeviceKey(keyBean.getMac(),keyName, keyBean.getId(), roomId,is_default));
                    break;
                case DeviceType.DEVICE_CATEGORY_LIGHT:
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveLightKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_CATEGORY_CAMERA:
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveCameraKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_CATEGORY_LOCK:
                    baseResultObservable = RetrofitHelper.getUserApi().deviceSaveLockKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
            }
            // The local record, found by MAC and key value, gets the new room, device and key
            // names and is saved before the request is sent, whatever the server later answers.
            DeviceKey deviceKey = DeviceKey.getDeviceKeyByMac(keyBean.getMac(), keyBean.getKey_value());
            if (deviceKey != null) {
                deviceKey.define_name = roomName;
                deviceKey.device_name = keyBean.getDevice_name();
                deviceKey.key_name = keyName;
                deviceKey.save();
            }
            baseResultObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onSaveKeyResult, this::onNetError);

        }
    }

    final void onSaveKeyResult(BaseResult baseResult) {
        hideLoading();
        if (baseResult.getErrcode() == 0) {
            // On success the bean takes the names shown on screen and goes back under "bean" with
            // result code 400. DATA_CHANGE on the default EventBus lets other subscribers reload.
            keyBean.setKey_name(nameEv.getText().toString().trim());
            keyBean.setDefine_name(roomEv.getText().toString().trim());
            Intent intent = getIntent();
            intent.putExtra("bean", keyBean);
            setResult(400, intent);
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            finish();
        } else {
            showShortToast(baseResult.getErrmsg());
        }
    }

    @OnClick(R.id.room_ev)
    public void onViewClicked() {
        // Each tap fetches the house list again before showing the picker, so the choices reflect
        // the server's current rooms.
        getHouseList();
    }
}
