/*
 * Lets the user type a numeric door password on an on-screen keypad and send it to a door-lock
 * device. Digit keys append to the numbers buffer, and the clear and delete keys shorten it; each
 * change is copied into the password view. Confirm encodes the buffer and sends it as
 * DEVICE_OPEN_DOOR. The reply arrives in onMessage, which shows a toast saying whether the
 * password was right. Two more buttons open the nickname and unlock-record screens for the same
 * device bean.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.MsgType;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;

public class DoorLockActivity extends BaseActivity implements SFDDeviceManager.OnMessageListener {


    @BindView(R.id.et_door_passowrd)
    TextView etDoorPassowrd;
    @BindView(R.id.tv_key_1)
    TextView tvKey1;
    @BindView(R.id.tv_key_2)
    TextView tvKey2;
    @BindView(R.id.tv_key_3)
    TextView tvKey3;
    @BindView(R.id.tv_key_4)
    TextView tvKey4;
    @BindView(R.id.tv_key_5)
    TextView tvKey5;
    @BindView(R.id.tv_key_6)
    TextView tvKey6;
    @BindView(R.id.tv_key_7)
    TextView tvKey7;
    @BindView(R.id.tv_key_8)
    TextView tvKey8;
    @BindView(R.id.tv_key_9)
    TextView tvKey9;
    @BindView(R.id.tv_key_clear)
    TextView tvKeyClear;
    @BindView(R.id.tv_key_0)
    TextView tvKey0;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.tv_key_confirm)
    TextView tvKeyConfirm;
    @BindView(R.id.tv_key_nickname)
    TextView tvKeyNickname;
    @BindView(R.id.tv_key_record)
    TextView tvKeyRecord;

    /**
     * Holds only the characters 0 to 9, because only the digit keys append to it. Sending does not
     * empty it, so the typed password stays until it is cleared.
     */
    private StringBuilder numbers = new StringBuilder();
    HomeDeviceKeyBean keyBean;

    @Override
    protected void initData() {
        // The intent must carry the bean under Constants.DATA_BEAN; initView reads its alias and
        // sendCommand uses its type and MAC.
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName(keyBean.getAlias());
        setTitleBack(true, 0);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listener lifetime runs from onCreate to onDestroy, so onMessage receives the lock's
        // answer to a password send.
        SFDDeviceManager.addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SFDDeviceManager.removeMessageListener(this);
    }

    /**
     * img_clear empties the whole buffer, while tv_key_clear removes only the last digit.
     */
    @OnClick({R.id.img_clear, R.id.tv_key_1, R.id.tv_key_3, R.id.tv_key_2, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9, R.id.tv_key_clear, R.id.tv_key_0, R.id.tv_key_confirm
    ,R.id.tv_key_nickname,R.id.tv_key_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                clearNumber();
                break;
            case R.id.tv_key_1:
                addNumber("1");

                break;
            case R.id.tv_key_3:
                addNumber("3");
                break;
            case R.id.tv_key_2:
                addNumber("2");
                break;
            case R.id.tv_key_4:
                addNumber("4");
                break;
            case R.id.tv_key_5:
                addNumber("5");
                break;
            case R.id.tv_key_6:
                addNumber("6");
                break;
            case R.id.tv_key_7:
                addNumber("7");
                break;
            case R.id.tv_key_8:
                addNumber("8");
                break;
            case R.id.tv_key_9:
                addNumber("9");
                break;
            case R.id.tv_key_clear:
                deleteNumber();
                break;
            case R.id.tv_key_0:
                addNumber("0");
                break;
            case R.id.tv_key_confirm:
                // Sends the buffer as it stands, even when it is empty.
                sendCommand(numbers.toString());
                break;
            case R.id.tv_key_nickname:
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, keyBean);
                // Both child screens receive the same bean under Constants.DATA_BEAN.
                startActivity(SetUserNickActivity.class, bundle);
                break;
            case R.id.tv_key_record:
                Bundle bundleRecord=new Bundle();
                bundleRecord.putSerializable(Constants.DATA_BEAN,keyBean);
                startActivity(UnlockRecordActivity.class,bundleRecord);
                break;
        }
    }

    /**
     * Appends one digit and redraws the whole buffer, so the view always matches numbers.
     */
    public void addNumber(String number) {

        numbers.append(number);

        etDoorPassowrd.setText(numbers.toString());

    }

    /**
     * On an empty buffer nothing is removed, but the view is still refreshed.
     */
    public void deleteNumber() {

        int length = numbers.length();
        if (length > 0) {
            numbers.deleteCharAt(length - 1);
        }

        etDoorPassowrd.setText(numbers.toString());

    }

    /**
     * Empties the buffer in one step; the length check makes the empty case a plain refresh.
     */
    public void clearNumber() {
        int length = numbers.length();
        if (length > 0) {
            numbers.delete(0, length);
        }
        etDoorPassowrd.setText(numbers.toString());
    }


    /**
     * The loading indicator shown here is hidden by a failed send or by the next device message. A
     * successful send leaves it up until the lock replies.
     */
    private void sendCommand(String msgBody) {

        showLoading();

        int length = msgBody.length();
        StringBuilder msg = new StringBuilder();

        // each digit is sent as a two-character hex byte
        for (int i = 0; i < length; i++) {

            // Prefixing "0" to each digit character turns "1234" into "01020304", which relies on
            // every character being a single digit.
            msg.append("0" + msgBody.charAt(i));
        }
        SFDDeviceManager.sendCommand(keyBean.getDevice_type(),
                keyBean.getMac(),
                MsgType.DEVICE_OPEN_DOOR,
                msg.toString(),
                new DTIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {

                    }

                    @Override
                    public void onFail(Object o, int i, String s) {
                        hideLoading();
                    }
                });
    }

    /**
     * Every incoming message hides the loading indicator, but only DEVICE_OPEN_DOOR replies show a
     * toast. Byte 0 equal to 1 means the password was accepted, and any other value means it was
     * wrong.
     */
    @Override
    public void onMessage(String mac, String msgType, byte[] msgBody) {
        hideLoading();
        if (MsgType.DEVICE_OPEN_DOOR.equals(msgType)) {

            if (msgBody[0] == 1) {
                ToastUtils.showToast("密码正确，门锁已打开");
            } else {
                ToastUtils.showToast("门锁密码错误");
            }

            hideLoading();
        }
    }
}
