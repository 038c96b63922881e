/*
 * Screen that creates or edits an infrared remote under a parent device. It reads the parent
 * device, an edit flag and an optional existing remote from the Intent. A type picker sets the
 * label that drives both the inflated control layout and the numeric type that is sent. Save or
 * delete goes through the user API, with the request on the io scheduler and the result handled on
 * the main thread. On success it posts a data-change event, sets result code 200 and finishes;
 * before adding, it picks a free 30-key range from the device's existing remotes.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.model.ControlBean;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewBuildControlActivity extends BaseActivity {
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.room_ev)
    TextView roomEv;
    @BindView(R.id.name_ev)
    EditText nameEv;

    DeviceBean deviceBean;
    ControlBean controlBean;
    /**
     * Key range sent only with the add request; countKeyIndex recomputes it each time the layout
     * reloads while not editing.
     */
    private int startKey;
    private int endKey;
    /**
     * Numeric remote type sent to the server; loadControlView always overwrites it from the label
     * text.
     */
    private int yaokongType;
    private boolean isEdit;

    @Override
    protected void initView() {

        Intent intent = getIntent();
        // Adding needs this parent device for its mac, id and device_list, so it must be supplied
        // whenever isEdit is false.
        deviceBean = (DeviceBean) intent.getSerializableExtra("bean");
        isEdit = intent.getBooleanExtra("isedit", false);
        // May be null; edit save and delete both read its id.
        controlBean = (ControlBean) intent.getSerializableExtra("typebean");

        initToolbar();
        setTitleBack(true, 0);
        setTitleName("新建遥控");
        setTitleRightText("保存");

        // The stored type round-trips through its label, so any type outside 1–7 shows as the
        // custom label and becomes 8 once loadControlView runs.
        if (controlBean != null){
            yaokongType = controlBean.getYaokong_type();
            nameEv.setText(controlBean.getDevice_name());
            roomEv.setText(getDeviceTypeStr(yaokongType));
            setdeleteRightText("删除");
        }
        // A label that matches none of the names falls through to the custom layout with type 8.
        loadControlView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_build_control;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @OnClick(R.id.rl_room)
    public void onViewClicked() {
        showTypePicker();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_rightTv:
                // The save path follows the isEdit flag, not whether controlBean exists, so an
                // edit launch must also pass a typebean.
                if (isEdit) {
                    saveEditInfraredDevice();
                } else {
                    saveAddInfraredDevice();
                }
                break;
            // The delete button is only set up in initView when controlBean exists.
            case R.id.delete_rightTv:
                deleteInfraredDevice();
                break;
            default:
                break;
        }
    }


    /**
     * 编辑保存某个设备
     * controlBean
     */
    private void saveEditInfraredDevice() {

        // Edit save only checks the name; the type comes from yaokongType as last set by the
        // label.
        String deviceName = nameEv.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtils.showToast("请输入遥控名称");
            return;
        }


        String id = controlBean.getId();


        showLoading();

        RetrofitHelper.getUserApi().deviceUpdateInfraredDevice(ParamsHelper.buildEditInfraredDevice(id, deviceName, yaokongType))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(baseResult -> saveDeviceResult(baseResult), throwable -> onNetError(throwable));
    }


    /**
     * 删除某个设备
     */
    private void deleteInfraredDevice(){
        showDeleteDialogHint();
    }

    /**
     * 删除的提醒框
     */
    private void showDeleteDialogHint() {
        HintDialog hintDialog = new HintDialog(this);
        // Only confirm sends the delete request; cancel just closes the dialog.
        hintDialog.setTitle("提示")
                .setContent("是否删除该遥控？")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        showLoading();
                        RetrofitHelper.getUserApi().deviceDeleteInfraredDevice(ParamsHelper.buildDeleteInfraredDevice(controlBean.getId()))
                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribe(baseResult -> onDeleteResult(baseResult), throwable -> onNetError(throwable));
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });

        hintDialog.show();
    }

    /**
     * 删除某个设备收到回复
     */
    final void onDeleteResult(BaseResult baseResult) {
        hideLoading();
        // Success posts the event, returns 200 and finishes; the server message is toasted whether
        // or not the call succeeded.
        if (baseResult.getErrcode() == 0) {
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            setResult(200);
            finish();
        }
        ToastUtils.showToast(baseResult.getErrmsg());
    }

    /**
     * 保存设备
     */
    private void saveAddInfraredDevice() {

        String name = nameEv.getText().toString().trim();
        if (StringComUtils.isSpace(name)) {
            showShortToast("遥控名称不能为空");
            return;
        }

        // Adding also requires a chosen type label, unlike edit save.
        if (StringComUtils.isSpace(roomEv.getText().toString().trim())) {
            showShortToast("遥控类型不能为空");
            return;
        }

        showLoading();


        // Sends the computed key range, the type, and the parent device's mac and id.
        RetrofitHelper.getUserApi().deviceAddInfraredDevice(ParamsHelper.buildAddInfraredDevice(startKey, endKey, yaokongType, deviceBean.getMac(), name, deviceBean.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(baseResult -> saveDeviceResult(baseResult), throwable -> onNetError(throwable));
    }


    /**
     * 保存设备收到回复
     */
    final void saveDeviceResult(BaseResult baseResult) {

        // Same success handling as onDeleteResult, except the loading indicator is hidden after
        // the toast.
        if (baseResult.getErrcode() == 0) {
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            setResult(200);
            finish();
        }
        ToastUtils.showToast(baseResult.getErrmsg());
        hideLoading();
    }



    /**
     * 动态加载控制菜单
     */
    private void loadControlView() {

        // Label-to-type mapping that must mirror getDeviceTypeStr(int); the numbers are not in
        // list order (fan is 3, projector 4).
        int layoutId = 0;
        String deviceStr = roomEv.getText().toString().trim();

        if ("电视".equals(deviceStr)) {
            layoutId = R.layout.control_tv;
            yaokongType = 1;
        } else if ("空调".equals(deviceStr)) {
            yaokongType = 2;
            layoutId = R.layout.control_airconditioning;
        } else if ("投影仪".equals(deviceStr)) {
            yaokongType = 4;
            layoutId = R.layout.control_projector;
        } else if ("风扇".equals(deviceStr)) {
            yaokongType = 3;
            layoutId = R.layout.control_fan;
        } else if ("DVD".equals(deviceStr)) {
            yaokongType = 5;
            layoutId = R.layout.control_dvd;
        } else if ("机顶盒".equals(deviceStr)) {
            yaokongType = 6;
            layoutId = R.layout.control_setbox;
        } else if ("功放".equals(deviceStr)) {
            yaokongType = 7;
            layoutId = R.layout.control_amplifier;
        } else {
            yaokongType = 8;
            layoutId = R.layout.control_custom;
        }

        View view = View.inflate(this, layoutId, null);

        // Removing the old layout first makes each new pick replace the panel instead of stacking
        // on top of it.
        flContent.removeAllViews();
        flContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Only new remotes get a range; edit save never sends startKey or endKey.
        if (!isEdit) {

            countKeyIndex();

            Log.d(TAG, "loadControlView: ----" + startKey + "---" + endKey);
        }
    }


    /**
     * 计算开头和结尾
     */
    private void countKeyIndex() {
        // Ranges are 30-key blocks starting at 1. The loop walks device_list in order and moves to
        // the next block while each remote's start_key equals the current start, stopping at the
        // first mismatch. Example: start keys 1, 31, 91 give 31–60, then 61–90, then 91≠61 stops,
        // so the result is 61–90. A null or empty list gives 1–30.
        startKey = 1;
        endKey = 30;
        List<ControlBean> controls = deviceBean.getDevice_list();
        if (controls == null || controls.size() == 0) {
            return;
        }
        for (ControlBean bean : controls) {
            if (bean.getStart_key() == startKey) {
                startKey += 30;
                endKey = startKey + 29;
            } else {
                return;
            }
        }
    }


    /**
     * 显示遥控类型选择器
     */
    private void showTypePicker() {

        // Preselects the label now shown; a pick rewrites the label and reloads the layout, which
        // resets yaokongType and, when adding, the key range.
        OptionPicker optionPicker = new OptionPicker(this, getDeviceTypeStr());
        String shownType = roomEv.getText().toString().trim();
        optionPicker.setSelectedItem(shownType);
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                roomEv.setText(item);
                loadControlView();
            }
        });

        optionPicker.show();
    }


    /**
     * yaokong_type:获取播放的介质类型，红外介质类型：空调：2，电视：1，风扇：3，投影仪：4，DVD:5，机顶盒：6，功放：7。
     */
    private String getDeviceTypeStr(int deviceType) {
        // Type 8 and any other unknown value map to the custom label.
        String res = "自定义";
        switch (deviceType) {
            case 1:
                res = "电视";
                break;
            case 2:
                res = "空调";
                break;
            case 3:
                res = "风扇";
                break;
            case 4:
                res = "投影仪";
                break;
            case 5:
                res = "DVD";
                break;
            case 6:
                res = "机顶盒";
                break;
            case 7:
                res = "功放";
                break;
            default:

                break;
        }
        return res;
    }

    /**
     * 类型
     */
    private List<String> getDeviceTypeStr() {
        // Picker order; each label must equal a string tested in loadControlView, or a pick falls
        // through to the custom type.
        List<String> list = new ArrayList<>();

        list.add("电视");
        list.add("空调");
        list.add("风扇");
        list.add("投影仪");
        list.add("DVD");
        list.add("机顶盒");
        list.add("功放");
        list.add("自定义");

        return list;
    }
}
