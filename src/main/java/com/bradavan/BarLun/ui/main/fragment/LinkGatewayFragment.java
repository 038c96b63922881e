/*
 * Dialog fragment that pairs a device with the phone's current Wi-Fi without login, then registers
 * it as the user's gateway. On each resume it fills the SSID field from the connected network and
 * the password field from a password saved for that SSID. Tapping configure reads both fields,
 * saves the password and hands them to DeviceManager. A match ends at once when config_type is 2
 * and the returned MAC is the stored gateway's, ignoring case; otherwise it chains two Retrofit
 * calls, binding the device and then fetching the gateway list, whose first entry is stored in
 * App. The shared loadingDialog is shown before pairing and dismissed at the end of every success
 * or failure path.
 */
package com.bradavan.BarLun.ui.main.fragment;

import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GateWayGetDeviceResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.dialog.LoadingDialog;
import com.bradavan.commondlibs.utils.Sp;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.commondlibs.utils.WifiUtils;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTConnectWithoutLoginCallback;
import com.google.gson.JsonParseException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Description: 连接网关
 */

public class LinkGatewayFragment extends AttachDialogFragment {


    @BindView(R.id.et_wifi_name)
    EditText etWifiName;
    @BindView(R.id.et_wifi_password)
    EditText etWifiPassword;
    @BindView(R.id.ll_wifi_connection)
    LinearLayout llWifiConnection;


    /**
     * Trimmed copies of the two input fields, refreshed by startMatching before validation; these
     * copies are what gets saved and sent to pairing.
     */
    private String wifiSsid;
    private String wifiPassword;


    /**
     * Created in onCreateView, so startMatching and every network handler need the view to exist
     * before they run.
     */
    LoadingDialog loadingDialog;


    /**
     * Read from the "value" argument, and 0 when no arguments are set; only the value 2 lets a
     * pairing that returns the stored gateway's MAC skip the bind request.
     */
    private int config_type;

    /**
     * The value goes under the "value" key that onCreate reads back into config_type, so the mode
     * is kept through the arguments bundle when the fragment is re-created.
     */
    public static LinkGatewayFragment newInstance(int value) {
        Bundle args = new Bundle();
        args.putInt("value", value);
        LinkGatewayFragment fragment = new LinkGatewayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomFragmentDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            config_type = bundle.getInt("value");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //去掉Dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Width is 85 percent of the screen and height wraps the content; for example, a
        // 1080-pixel-wide display gives a 918-pixel dialog, and the cast drops any fraction.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);


        View view = inflater.inflate(R.layout.fragment_link_gateway, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getActivity());

        return view;

    }

    @OnClick({R.id.close_image, R.id.tv_configuration_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_image:
                dismiss();

                break;
            case R.id.tv_configuration_wifi:
                startMatching();
                break;
        }
    }

    /**
     * With no stored gateway, confirming signs the user out and then dismisses, while cancelling
     * leaves this dialog open; with a gateway it just dismisses.
     */
    private void closeDialog() {
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        if (gateWay == null) {
            //如果网关为空
            HintDialog hintDialog = new HintDialog(getActivity());
            hintDialog.setTitle("提示").setContent("网关未连接，是否退出登录？");
            hintDialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    App.getInstance().signOut();
                    dismiss();
                }

                @Override
                public void onCancelClick(View view) {

                }
            });
            hintDialog.show();
        } else {

            dismiss();

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so the SSID, the password and the Wi-Fi section's visibility
        // follow the current connection each time the dialog returns to the front.
        verifyWifiState();
    }

    private void verifyWifiState() {

        boolean isWifiConnection = WifiUtils.isWifiConnected(getActivity());
        // When Wi-Fi is off, the section is hidden and initWifi clears the name field, so
        // startMatching stops at the empty-SSID check.
        llWifiConnection.setVisibility(isWifiConnection ? View.VISIBLE : View.GONE);
        initWifi(isWifiConnection);

    }

    private void initWifi(boolean isWifiConnection) {
        String ssid = WifiUtils.getWifiSSID(getActivity());//获取连接的wifi的SSID
        // A non-null SSID alone does not fill the field; Wi-Fi must also be reported connected.
        if ((ssid != null) && isWifiConnection) {
            etWifiName.setText(ssid);
            getPassword(ssid);
        } else {
            // Only the name is cleared here; the password field keeps whatever it held.
            etWifiName.setText(null);
        }
    }


    private void getPassword(String ssid) {

        // The key is the WIFI_PASSWORD prefix with the SSID appended, the same key
        // rememberPassword writes, so each network keeps its own password.
        String passwordsStr = Sp.getSpInstance().getString(Constants.WIFI_PASSWORD + ssid);
        etWifiPassword.setText(passwordsStr);

    }

    /**
     * 记录wifi密码
     *
     * @param ssid     wifi名称
     * @param password wifi密码
     */
    private void rememberPassword(String ssid, String password) {
        // Called as soon as both checks pass, before the pairing result arrives.
        Sp.getSpInstance().putString(Constants.WIFI_PASSWORD + ssid, password);
    }


    /**
     * 开始配网
     */
    private void startMatching() {

        // Both fields are copied into members first, because the checks and the saved and sent
        // values all use those copies.
        getWifiPassword();
        getWifiSsid();

        // Fields are trimmed first, so input made only of spaces counts as empty; each failed
        // check shows a toast and returns before the loading dialog appears.
        if (TextUtils.isEmpty(wifiSsid)) {
            ToastUtils.showToast(R.string.connection_wifi);
            return;
        }
        if (TextUtils.isEmpty(wifiPassword)) {
            ToastUtils.showToast(R.string.input_wifi_password_please);
            return;
        }

        loadingDialog.show();
        rememberPassword(wifiSsid, wifiPassword);

        // Pairs in HF Wi-Fi mode for the app's device type; the callback gives the paired device's
        // MAC on success, or an error code and message on failure.
        DeviceManager.matchingNetWithoutLogin(getActivity(), DeviceManager.WIFI_HF,
                Constants.DEVICE_TYPE_ID, wifiSsid, wifiPassword, new DTConnectWithoutLoginCallback() {
                    @Override
                    public void onSuccess(String mac) {

                        // The gateway is read when the callback fires. For example, with
                        // config_type 2, stored "AA:BB" and returned "aa:bb", the flow ends here
                        // without a server call; any other mode, no stored gateway or a different
                        // MAC goes to bindDevice.
                        GateWayDeviceBean gateWay = App.getInstance().getGateWay();

                        //如果是已绑定的同一网关就直接弹出信息，否则提交绑定
                        if (config_type == 2 && gateWay != null && StringComUtils.equalsIgnoreCase(gateWay.getMac(), mac)) {
                            loadingDialog.dismiss();
                            ToastUtils.showToast("配网成功" + mac);
                            dismiss();

                        } else {

                            // The loading dialog stays up here; the bind and fetch handlers close
                            // it later.
                            bindDevice(mac);

                        }

                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        ToastUtils.showToast(message);
                        loadingDialog.dismiss();
                    }
                });
    }


    private void getWifiSsid() {
        wifiSsid = etWifiName.getText().toString().trim();
    }

    private void getWifiPassword() {
        wifiPassword = etWifiPassword.getText().toString().trim();
    }

    private void bindDevice(String mac) {

        // Sends the MAC with the localized device_name as its name. The request runs on the io
        // scheduler and results arrive on the main thread, which the handlers need because they
        // touch views and dialogs.
        RetrofitHelper.getUserApi()
                .deviceGatewayUpdateDevice(MainParamsHelper.buildGatewayUpdateDevice(
                        mac, getString(R.string.device_name)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(baseResult -> updateDeviceResult(baseResult),
                        throwable -> onNetError(throwable)
                );
    }

    final void updateDeviceResult(BaseResult baseResult) {
        // Errcode 0 means success; only then is the gateway list fetched, and the loading dialog
        // stays open until that fetch ends.
        if (baseResult.getErrcode() == 0) {
            getGatewayDevice();
        } else {
            ToastUtils.showToast(baseResult.getErrmsg());
            loadingDialog.dismiss();
        }
    }

    final void onNetError(Throwable e) {

        // HTTP error status is BAD_NETWORK; a refused connection or unknown host is CONNECT_ERROR;
        // InterruptedIOException, which includes socket timeouts, is CONNECT_TIMEOUT; any JSON or
        // parse exception is PARSE_ERROR; anything else is UNKNOWN_ERROR.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);

        }
        // Both network calls share this handler, so it closes the loading dialog after a failure
        // in either one.
        loadingDialog.dismiss();

    }

    /**
     * Only shows a toast; UNKNOWN_ERROR has no case of its own and gets the default message.
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtils.showToast("网络请求错误，请检查网络");
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showToast("网络超时啦");
                break;
            case BAD_NETWORK:
                ToastUtils.showToast("网络连接错误");
                break;
            case PARSE_ERROR:
                ToastUtils.showToast("数据格式检查了么？");
                break;

            default:
                ToastUtils.showToast("未知请求错误");
                break;
        }
    }


    /**
     * 方法描述：请求获取网关状态
     */
    private void getGatewayDevice() {

        // Runs only after a successful bind; failures go through the same onNetError mapping.
        RetrofitHelper.getUserApi().gateWayGetDevice(MainParamsHelper.buildGatewayGetDevice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(deviceResult -> getGatewayResult(deviceResult),
                        throwable -> onNetError(throwable)
                );

    }


    final void getGatewayResult(GateWayGetDeviceResult deviceResult) {
        if (deviceResult.getErrcode() == 0) {

            // Only the first entry is used. An empty list with errcode 0 stores no gateway and
            // leaves this dialog open, though the loading dialog is still dismissed below.
            if (deviceResult.getData().size() > 0) {
                GateWayDeviceBean dataBean = deviceResult.getData().get(0);
                App.getInstance().setGateWay(dataBean);

                // Status "1" means online; any other value, null included, marks the device
                // offline.
                boolean isOnline = "1".equals(dataBean.getStatus());
                DeviceManager.setDevicesState(dataBean.getMac(), isOnline);

                // The dialog closes only after the gateway is stored in App, so getGateWay already
                // returns the new device once the dialog is gone.
                dismiss();

            }

        } else {
            ToastUtils.showToast(deviceResult.getErrmsg());
        }
        loadingDialog.dismiss();


    }


    /**
     * Failure categories that onNetError produces and onException turns into toasts.
     */
    public enum ExceptionReason {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR,
    }


}
