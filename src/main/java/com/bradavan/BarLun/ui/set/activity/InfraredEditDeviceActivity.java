/*
 * Edits the name and room of a device key that arrives in the "bean" intent extra, then saves it
 * through an API endpoint chosen by the key's device type. Tapping the room field fetches the room
 * list on an io thread and fills houseList and houseNameList in one loop. It then opens a wheel
 * picker whose choice sets currentRoomIndex and the room text. Saving from the toolbar's right
 * text checks the name and room, sends the request and, on success, writes the edits into the
 * bean. It then returns the bean with result code 400, posts a data-change event and finishes.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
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
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GetHouseListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.utils.DensityUtil;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InfraredEditDeviceActivity extends BaseActivity {
    @BindView(R.id.name_ev)
    EditText nameEv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.room_ev)
    TextView roomEv;
    /**
     * The key being edited; it is read once in initView, updated after a successful save, and sent
     * back to the caller.
     */
    private DeviceKeyBean keyBean;
    /**
     * Position in houseList of the chosen room; -1 means no loaded room matches, so saving keeps
     * the key's existing room id.
     */
    private int currentRoomIndex;

    /**
     * Both lists are filled in the same loop, so index i names the same room in each; the picker's
     * index relies on this.
     */
    private List<GetHouseListResult.DataBean> houseList = new ArrayList<>();
    private List<String> houseNameList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared_edit_device;
    }

    @Override
    protected void initView() {
        // The caller must supply a DeviceKeyBean under "bean"; if it is missing, keyBean is null
        // and the next calls on it throw NullPointerException.
        keyBean = (DeviceKeyBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("编辑设备信息");
        setTitleRightText("保存");

        nameEv.setText(keyBean.getKey_name());
        typeTv.setText(keyBean.getDevice_name());

        // A key without a room shows the placeholder "房间", which saveKeyInfo rejects as "no room
        // chosen".
        roomEv.setText(TextUtils.isEmpty(keyBean.getDefine_name()) ? "房间" : keyBean.getDefine_name());

        // houseList is filled only by getHouseListResult after a tap on the room field, so this
        // yields -1 unless rooms were already loaded.
        currentRoomIndex = getEditKeyRoomIndex();

    }

    /**
     * Index of the first room whose id equals the key's room id, or -1 when none matches or the
     * list is empty.
     */
    private int getEditKeyRoomIndex() {
        // Linear search by id: with room ids [a, b] and a key whose room id is b, the loop returns
        // 1.
        for (int i = 0; i < houseList.size(); i++) {
            GetHouseListResult.DataBean bean = houseList.get(i);
            if (bean.getId().equals(keyBean.getHo_house_define_id())){
                 return i;
            }
        }
        return -1;
    }

    private void getHouseList() {
        // getHouseListResult hides this dialog through hideLoading.
        loadingDialog.show();
        // The request runs on an io thread and delivers its result on the main thread, so the
        // handler can update views and lists directly.
        RetrofitHelper.getUserApi()
                .houseGetList(ParamsHelper.buildGetHouseList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getHouseListResult, this::onNetError);
    }

    final void getHouseListResult(GetHouseListResult result) {
        hideLoading();
        if (result.getErrcode() == 0) {
            // Clearing both lists before refilling keeps them aligned and stops repeated taps from
            // stacking duplicate rooms.
            houseList.clear();
            houseNameList.clear();
            List<GetHouseListResult.DataBean> data = result.getData();
            for (GetHouseListResult.DataBean dataBean : data) {
                houseNameList.add(dataBean.getDefine_name());
                houseList.add(dataBean);
            }
            // The picker opens only after a successful load, so it always shows the freshly
            // fetched rooms.
            showRoomPicker();
        } else {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null to the toast.
            showShortToast("" + result.getErrmsg());
        }
    }

    private void showRoomPicker() {
        OptionPicker picker = new OptionPicker(this, houseNameList);
        picker.setCanceledOnTouchOutside(false);
        String room = roomEv.getText().toString().trim();
        // Preselects the wheel item whose name equals the room text currently shown.
        picker.setSelectedItem(room);
        picker.setCycleDisable(true);
        picker.setTextSize(22);
        picker.setTextColor(0xFF4A4A4A, 0xFF9B9B9B);
        picker.setDividerColor(0xFFDFDFDF);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0);//线比例
        config.setColor(0xD9D9D9);//线颜色
        config.setAlpha(100);//线透明度
        config.setThick(DensityUtil.dip2px(1));//线粗
        picker.setDividerConfig(config);
        picker.setLineSpaceMultiplier(2);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picked index points into houseNameList, which lines up with houseList, so
                // the same index gives the room's id for saving.
                currentRoomIndex = index;
                GetHouseListResult.DataBean dataBean = houseList.get(index);
                roomEv.setText(dataBean.getDefine_name());
            }
        });
        picker.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // No menu items are handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; only the toolbar's right text is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                saveKeyInfo();
                break;
        }
    }

    /**
     * 保存设备信息
     */
    private void saveKeyInfo() {
        String keyName = nameEv.getText().toString().trim();
        String roomName = roomEv.getText().toString().trim();
        String roomId;
        // Until a room is picked from the loaded list, the key keeps its current room id.
        if (currentRoomIndex >= 0 && houseList.size() > 0 && houseNameList.size() > 0) {
            GetHouseListResult.DataBean dataBean = houseList.get(currentRoomIndex);
            roomId = dataBean.getId();
        } else {
            roomId = keyBean.getHo_house_define_id();
        }

        // Checks run in order: an empty name stops the save before the room is checked.
        if (TextUtils.isEmpty(keyName)) {
            ToastUtils.showToast("请输入名称");
        } else if (TextUtils.isEmpty(roomName) || "房间".equals(roomName)) {
            ToastUtils.showToast("请选择房间");
        } else {

            // Stays null unless the device type matches a case below.
            Observable<BaseResult> baseResultObservable = null;
            // Each device family has its own save endpoint, but all take the same parameters built
            // from the new name, the key id and the room id.
            switch (keyBean.getDevice_type()) {
                case DeviceType.DEVICE_TYPE_SWITCH_ONE:
                case DeviceType.DEVICE_TYPE_SWITCH_TWO:
                case DeviceType.DEVICE_TYPE_SWITCH_THREE:
                    baseResultObservable = RetrofitHelper.getUserApi()
                            .deviceSaveSwitchKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_TYPE_CURTAIN_TWO:
                case DeviceType.DEVICE_TYPE_CURTAIN_FOUR:
                case DeviceType.DEVICE_TYPE_CURTAIN_GM:
                case DeviceType.DEVICE_TYPE_CURTAIN_LINK_GM:
                case DeviceType.DEVICE_TYPE_CURTAIN_TRANSLATION_GM:
                case DeviceType.DEVICE_TYPE_CURTAIN_DY:
                    baseResultObservable = RetrofitHelper.getUserApi()
                            .deviceSaveCurtainKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_TYPE_INFRARED:
                    baseResultObservable = RetrofitHelper.getUserApi()
                            .deviceSaveInfraredKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_TYPE_OUTLET_ZB:
                case DeviceType.DEVICE_TYPE_OUTLET_POWER:
                    baseResultObservable = RetrofitHelper.getUserApi()
                            .deviceSaveOutletKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_TYPE_DOOR_LOCK:
                    baseResultObservable = RetrofitHelper.getUserApi()
                            .deviceSaveLockKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                case DeviceType.DEVICE_TYPE_CAMERA:
                    baseResultObservable = RetrofitHelper.getUserApi()
                            .deviceSaveCameraKeyDevice(ParamsHelper.buildSaveDeviceKey(keyName, keyBean.getId(), roomId));
                    break;
                default:
                    break;
            }
            // unknown device type: nothing to save
            if (baseResultObservable == null) {
                return;
            }
            // Same threading as the room list request: network work on io, and the result handled
            // on the main thread.
            baseResultObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).
                    subscribe(this::onSaveKeyResult, this::onNetError);
        }
    }

    final void onSaveKeyResult(BaseResult result) {
        hideLoading();
        if (result.getErrcode() == 0) {
            // Updating the bean locally lets the caller show the new name and room without
            // fetching again.
            keyBean.setKey_name(nameEv.getText().toString().trim());
            keyBean.setDefine_name(roomEv.getText().toString().trim());

            Intent intent = getIntent();
            intent.putExtra("bean", keyBean);
            // Result code 400 tells the starting activity that the edit was saved; the updated
            // bean goes back under the same "bean" key.
            setResult(400, intent);

            // Broadcasts DATA_CHANGE so other EventBus subscribers can refresh their device data.
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            finish();
        } else {
            showShortToast(result.getErrmsg());
        }
    }

    /**
     * Every tap on the room field fetches the room list again before the picker opens.
     */
    @OnClick(R.id.room_ev)
    public void onViewClicked() {
        getHouseList();
    }
}
