/*
 * Adds a camera to the user's EZOpenSDK account from a serial number and verify code, then
 * registers it with the app's own server. The button runs queryCamera, which checks the inputs and
 * the stored yinshi token, shows loading and probes the serial on a worker thread; the outcome
 * returns through the handler on the main thread. A probe success leads to addCamera, which checks
 * again and calls addDevice on another worker thread, and an add success leads to uploadDevice,
 * whose reply reaches addResult. Some probe failures skip the add step and go straight to
 * uploadDevice.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddCameraActivity extends BaseActivity {


    @BindView(R.id.ev_text1)
    EditText evText1;
    @BindView(R.id.ev_text2)
    EditText evText2;
    EZOpenSDK ezOpenSDK;
    /**
     * Codes 1 and 2 carry the probe outcome, 3 and 4 the add outcome; failure messages hold the
     * SDK error code in arg1.
     */
    private static final int MSG_QUERY_CAMERA_SUCCESS = 1;
    private static final int MSG_QUERY_CAMERA_FAIL = 2;
    private static final int MSG_ADD_CAMERA_SUCCESS = 3;
    private static final int MSG_ADD_CAMERA_FAIL = 4;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_CAMERA_SUCCESS:
                    uploadDevice();
                    break;
                case MSG_ADD_CAMERA_FAIL:
                    // Add failures only toast the listed codes and stop; an unlisted code shows no
                    // text, and every branch ends by hiding the loading view.
                    if (msg.arg1 == 20020) {
                        ToastUtils.showToast("设备已添加");
                    } else if (msg.arg1 == 20022) {
                        ToastUtils.showToast("设备已被添加");
                    } else if (msg.arg1 == 20029) {
                        ToastUtils.showToast("设备已添加");
                    }
                    hideLoading();
                    break;
                case MSG_QUERY_CAMERA_SUCCESS:
                    addCamera();
                    break;
                case MSG_QUERY_CAMERA_FAIL:
                    // Codes 120002, 120020 and 120029 still go on to uploadDevice, skipping
                    // addCamera; the other listed codes only toast or, for 110018, reopen login.
                    // hideLoading below runs right after uploadDevice starts, before its server
                    // reply arrives.
                    if (msg.arg1 == 120002) {
                        ToastUtils.showToast("设备已添加");
                        uploadDevice();
                    } else if (msg.arg1 == 120020) {
                        ToastUtils.showToast("设备已添加");
                        uploadDevice();
                    } else if (msg.arg1 == 120022) {
                        ToastUtils.showToast("设备已被添加");
                    } else if (msg.arg1 == 120029) {
                        ToastUtils.showToast("设备已添加");
                        uploadDevice();
                    } else if (msg.arg1 == 120023 || msg.arg1 == 120024) {
                        ToastUtils.showToast("设备不在线");
                    } else if (msg.arg1 == 110018) {
                        //accesstoken无效 弹出登录页面重新登录
                        ezOpenSDK.setAccessToken("");
                        ezOpenSDK.openLoginPage();
                    }
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reached only from a probe success, with loading already shown, so every branch that stops
     * here must hide it. Unlike queryCamera, this also requires a serial of exactly 9 characters;
     * e.g. a 10-character serial passes the probe step's checks but is rejected here.
     */
    private void addCamera() {
        final String serialNumber = evText1.getText().toString();
        final String verifyCode = evText2.getText().toString();
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.showToast("序列号为空");
            hideLoading();
        } else if (serialNumber.length() != 9) {
            ToastUtils.showToast("序列号不正确");
            hideLoading();
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast("验证码为空");
            hideLoading();
        } else {
            User currentUser = App.getInstance().getCurrentUser();

            // The token is read again here rather than carried over from queryCamera; if it is now
            // empty, the user is sent to login instead.
            if (TextUtils.isEmpty(currentUser.yinshi_token)) {
                hideLoading();
                openLoginPage();
            } else {
                ezOpenSDK.setAccessToken(currentUser.yinshi_token);
                // addDevice blocks, so it runs off the main thread and reports through
                // sendMessage; only BaseException is caught.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ezOpenSDK.addDevice(serialNumber, verifyCode);
                            sendMessage(MSG_ADD_CAMERA_SUCCESS);
                        } catch (BaseException e) {
                            // 错误码
                            sendMessage(MSG_ADD_CAMERA_FAIL, e.getErrorCode());
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("添加摄像机");
        ezOpenSDK = EZOpenSDK.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_camera;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        queryCamera();
    }

    /**
     * Checks only that both fields are non-empty, then needs both yinshi_token and yinshi_mobile;
     * if either is missing it opens login without showing loading.
     */
    private void queryCamera() {
        final String serialNumber = evText1.getText().toString();
        final String verifyCode = evText2.getText().toString();
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.showToast("序列号为空");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast("验证码为空");
            return;
        }
        User currentUser = App.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(currentUser.yinshi_token) || TextUtils.isEmpty(currentUser.yinshi_mobile)) {
            openLoginPage();
        } else {
            showLoading();
            if (ezOpenSDK != null) {
                ezOpenSDK.setAccessToken(currentUser.yinshi_token);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ezOpenSDK.probeDeviceInfo(serialNumber);
                            sendMessage(MSG_QUERY_CAMERA_SUCCESS);
                        } catch (BaseException e) {
                            // 错误码
                            sendMessage(MSG_QUERY_CAMERA_FAIL, e.getErrorCode());
                        }
                    }
                }.start();
            }
        }

    }

    /**
     * Message.obtain takes a message from the shared pool rather than allocating one; arg1 carries
     * the SDK error code for the handler to branch on.
     */
    private void sendMessage(int message, int errorCode) {
        Message msg = Message.obtain();
        msg.what = message;
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

    private void sendMessage(int message) {
        handler.sendEmptyMessage(message);
    }

    private void openLoginPage() {
        ezOpenSDK.openLoginPage();
        EZAccessToken ezAccessToken = ezOpenSDK.getEZAccessToken();
        Log.d(TAG, "openLoginPage: ---" + (ezAccessToken != null));
    }

    private void uploadDevice() {
        // Both fields are read again; the serial goes as mac along with the verify code, "238" and
        // a fixed device name, the request runs on the io scheduler, and its result or error is
        // delivered on the main thread.
        String mac = evText1.getText().toString();
        String vcode = evText2.getText().toString();
        RetrofitHelper.getUserApi()
                .deviceSearchAddDevice(ParamsHelper.buildAddCamera(mac, "238", "网络摄像头", vcode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        (result) -> addResult(result), (throwable) -> onNetError(throwable)
                );
    }

    /**
     * The server message is always toasted; the screen closes only when errcode is 0, and loading
     * is hidden in either case.
     */
    final void addResult(BaseResult baseResult) {
        ToastUtils.showToast(baseResult.getErrmsg());
        if (baseResult.getErrcode() == 0) {
            finish();
        }
        hideLoading();
    }
}
