/*
 * Static facade for device work: it runs LAN discovery and Wi-Fi provisioning through one of four
 * singleton link connectors, binds and manages devices and timers through cloud HTTP requests, and
 * sends data to devices. Two static fields hold the only shared mutable state here: the current
 * search broadcast and the connector used most recently. The stop methods act on those fields.
 * Message sending reads the per-mac DeviceState from DeviceStateManager and takes one of two
 * paths: near (LAN) packets go through NearMessageSender, and remote data goes as an intent to
 * DTService. Most public calls first run DtCloudManager.checkInit and checkPackageValid, and cloud
 * calls also run UserManager.checkLogin. The SDK must therefore be initialised, and usually logged
 * in, before these methods are used.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.config.Defaults;
import com.bradavan.dtcloud.response.ResponseCallbackManager;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MessageEncoder;
import com.bradavan.dtcloud.deviceconnect.LinkManipulator;
import com.bradavan.dtcloud.device.link.mwr.MwrConnector;
import com.bradavan.dtcloud.device.link.hf.HfConnector;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.protocol.AccountCommandBuilder;
import com.bradavan.dtcloud.device.protocol.DeviceFirmwareUpgradeRequest;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.device.protocol.GprsFirmwareUpgradeRequest;
import com.bradavan.dtcloud.device.protocol.NearMessageSender;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.info.DeviceRegistry;
import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;
import com.bradavan.dtcloud.easylink.EasyLinkConnector;
import com.bradavan.dtcloud.esptouch.EspTouchConnector;
import com.bradavan.dtcloud.net.request.BindDeviceRequest;
import com.bradavan.dtcloud.net.request.BindGprsDeviceRequest;
import com.bradavan.dtcloud.net.request.DeleteDeviceUserRequest;
import com.bradavan.dtcloud.net.request.DeleteTimerRequest;
import com.bradavan.dtcloud.net.request.GetBindDevicesRequest;
import com.bradavan.dtcloud.net.request.GetDeviceTimersRequest;
import com.bradavan.dtcloud.net.request.GetDeviceUsersRequest;
import com.bradavan.dtcloud.net.request.RenameDeviceRequest;
import com.bradavan.dtcloud.net.request.SaveTimerRequest;
import com.bradavan.dtcloud.net.request.SendGprsMessageRequest;
import com.bradavan.dtcloud.net.request.SetTimerSwitchRequest;
import com.bradavan.dtcloud.net.request.ShareDeviceRequest;
import com.bradavan.dtcloud.net.request.UnbindDeviceRequest;
import com.bradavan.dtcloud.push.DTAccountDeleteResult;
import com.bradavan.dtcloud.push.DTAccountListResult;
import com.bradavan.dtcloud.push.DTConnectWithoutLoginCallback;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.dtcloud.result.SaveTimerResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 设备处理，包括探索设备，连接设备，监听设备消息
 */
public class DeviceManager {

    /**
     * Log tag passed to Logger by the send methods.
     */
    private static final String TAG = "DeviceManager";

    /**
     * The current LAN search. It is null when no search runs, and startSearchDevice stops any
     * earlier one before replacing it, so at most one search is held here.
     */
    private static DeviceSearchBroadcast mDeviceSearchBroadcast;
    /**
     * Connector chosen by the last provisioning or AP-search call. stopDeviceMatchingNetwork and
     * stopApSearch act on whichever connector this holds, so starting an AP search replaces a
     * provisioning connector that is still stored here.
     */
    private static LinkManipulator mLinkManipulator;

    /**
     * Selector values accepted by getWifiModular; each maps to one connector singleton.
     */
    public static final int WIFI_QK = 1;// easyLink
    public static final int WIFI_HF = 2;// hiflying
    public static final int WIFI_LX = 3;// 乐鑫 Esp touch
    public static final int WIFI_MWR = 4;

    /**
     * Protocol version used by the deprecated sendMessage overloads. It is public and mutable, so
     * changing it changes what those overloads send.
     */
    public static int defaultVersion = 2;

    /**
     * 注册消息监听
     */
    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback messageCallback) {
        // Only the message-callback registration checks init and package validity; the other
        // register and unregister methods go straight to their managers.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DeviceNoticeManager.addMessageCallback(messageCallback);
    }

    /**
     * 取消消息监听
     */
    public static void unregisterDeviceMessageCallback(DTIDeviceMessageCallback messageCallback) {
        DeviceNoticeManager.removeMessageCallback(messageCallback);
    }

    /**
     * 注册设备状态变化监听
     */
    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        DeviceStateManager.getInstance().addCallback(callback);
    }

    /**
     * 取消设备状态变化监听
     */
    public static void unregisterDeviceStateCallback(DTIDeviceStateCallback callback) {
        DeviceStateManager.getInstance().removeCallback(callback);
    }

    /**
     * 注册固件升级监听
     */
    public static void registerFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        DeviceRegistry.getInstance().addCallback(callback);
    }

    /**
     * 取消固件升级监听
     */
    public static void unregisterFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        DeviceRegistry.getInstance().removeCallback(callback);
    }

    /**
     * 查询设备状态，未记录时返回null
     */
    public static DTDeviceState getDevicesState(String mac) {
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        // Returns null when DeviceStateManager has no entry for the mac; otherwise the stored
        // state is wrapped through DTDeviceState.instance.
        return deviceState == null ? null : DTDeviceState.instance(deviceState);
    }

    /**
     * 设置设备在线状态并订阅该设备
     */
    public static void setDevicesState(String mac, boolean online) {
        // Reuses the stored state when one exists, so fields other than mac and remote state keep
        // their values; a new DeviceState is created only for an unknown mac.
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null) {
            deviceState = new DeviceState();
        }
        deviceState.setMac(mac);
        if (online) {
            // The remote state is stored as 1 for online and 0 for offline.
            deviceState.setRemoteState(1);
        } else {
            deviceState.setRemoteState(0);
        }
        DeviceStateManager.getInstance().putDeviceState(mac, deviceState);
        // Subscription is requested in both cases, including when the device is marked offline.
        subscribeDevice(mac);
    }

    /**
     * 开始局域网搜索
     */
    public static void startSearchDevice(int deviceType, DTIDeviceConnectCallback callback) {
        // Stopping first ensures the previous broadcast is not left running once its reference is
        // overwritten.
        stopSearchDevice();
        mDeviceSearchBroadcast = new DeviceSearchBroadcast("100");
        mDeviceSearchBroadcast.setListener(new DeviceSearchListener(deviceType, callback));
        mDeviceSearchBroadcast.start();
    }

    /**
     * 停止局域网搜索
     */
    public static void stopSearchDevice() {
        if (null != mDeviceSearchBroadcast) {
            // Nulling the field after stop makes a second call a no-op.
            mDeviceSearchBroadcast.stop();
            mDeviceSearchBroadcast = null;
        }
    }

    /**
     * 设备局域网配网
     *
     * @param wifiModular 1,2,3,4 对应 WIFI_QK, WIFI_HF, WIFI_LX, WIFI_MWR
     * @param deviceType  设备类型
     * @param deviceName  设备名称
     * @param ssid        路由器wifi名称
     * @param password    路由器wifi密码
     */
    public static void startDeviceMatchingLan(Context context, int wifiModular, int deviceType, String deviceName, String ssid, String password, DTIDeviceConnectCallback callback) {
        // LAN provisioning is the same flow as remote provisioning, but with needBd false; both
        // wrappers pass deviceType as the bindType too.
        startDeviceMatchingNetwork(context, wifiModular, deviceType, deviceType, false, deviceName, ssid, password, callback);
    }

    /**
     * 设备远程配网并绑定
     *
     * @param wifiModular 1,2,3,4 对应 WIFI_QK, WIFI_HF, WIFI_LX, WIFI_MWR
     * @param deviceType  设备类型
     * @param deviceName  设备名称
     * @param ssid        路由器wifi名称
     * @param password    路由器wifi密码
     */
    public static void startDeviceMatchingNetwork(Context context, int wifiModular, int deviceType, String deviceName, String ssid, String password, DTIDeviceConnectCallback callback) {
        // Same flow with needBd true, so the listener is told a cloud bind is wanted after the
        // device connects.
        startDeviceMatchingNetwork(context, wifiModular, deviceType, deviceType, true, deviceName, ssid, password, callback);
    }

    /**
     * 设备配网，无需登录
     *
     * @param wifiModular 1,2,3,4 对应 WIFI_QK, WIFI_HF, WIFI_LX, WIFI_MWR
     * @param deviceType  设备类型
     * @param ssid        路由器wifi名称
     * @param password    路由器wifi密码
     */
    public static void matchingNetWithoutLogin(Context context, int wifiModular,int deviceType, String ssid, String password, DTConnectWithoutLoginCallback callback) {
        // Unlike the private provisioning method, this path neither checks login nor rejects a
        // null callback. It also uses ConnectWithoutLoginListener, which takes no device name.
        mLinkManipulator = getWifiModular(wifiModular);
        // The connectors are singletons, so stopping first ends any earlier run on the same
        // instance. startLink receives the credentials before the listener is set and start is
        // called.
        mLinkManipulator.stop();
        mLinkManipulator.startLink(context, ssid, password, Defaults.cmdUser);
        mLinkManipulator.setListener(new ConnectWithoutLoginListener(callback, deviceType));
        mLinkManipulator.start();
    }

    /**
     * 设备远程，局域网配网
     *
     * @param wifiModular 1,2,3,4 对应 WIFI_QK, WIFI_HF, WIFI_LX, WIFI_MWR
     * @param deviceType  设备类型
     * @param bindType    绑定类型
     * @param needBd      是否需要绑定
     * @param deviceName  设备名称
     * @param ssid        路由器wifi名称
     * @param password    路由器wifi密码
     */
    private static void startDeviceMatchingNetwork(Context context, int wifiModular, int deviceType, int bindType, boolean needBd, String deviceName, String ssid, String password, DTIDeviceConnectCallback callback) {
        // The callback is required because DeviceConnectListener reports every result through it;
        // a null callback fails fast here instead.
        if (callback == null) {
            throw new RuntimeException("callback can not been null!");
        }
        // Login is checked before any connector is touched, so a logged-out call leaves the
        // current connector state unchanged.
        UserManager.checkLogin();
        // wifiModular must be one of the WIFI_* constants; any other value gives a null connector
        // and the next call on it throws.
        mLinkManipulator = getWifiModular(wifiModular);
        mLinkManipulator.stop();
        mLinkManipulator.startLink(context, ssid, password, Defaults.cmdUser);
        mLinkManipulator.setListener(new DeviceConnectListener(callback, deviceType, needBd, bindType, deviceName));
        mLinkManipulator.start();
    }

    /**
     * 停止配网
     */
    public static void stopDeviceMatchingNetwork() {
        if (mLinkManipulator != null) {
            mLinkManipulator.stop();
        }
    }

    /**
     * esptouch ap: 开始搜索设备热点
     */
    public static void startApSearch(DTIDeviceConnectCallback callback) {
        // AP search always uses the EspTouch connector, and assigning it to the shared field means
        // later stop calls target this connector.
        mLinkManipulator = getWifiModular(WIFI_LX);
        // Stops any earlier search on the same singleton before the new listener is attached.
        mLinkManipulator.stopSearch();
        mLinkManipulator.setListener(new ApSearchConnectListener(callback));
        mLinkManipulator.startSearch();
    }

    /**
     * 停止搜索设备热点
     */
    public static void stopApSearch() {
        if (mLinkManipulator != null) {
            mLinkManipulator.stopSearch();
        }
    }


    /**
     * Maps a WIFI_* selector to its connector singleton; for example, WIFI_HF (2) yields
     * HfConnector.getInstance(). Any unlisted value falls to default and returns null.
     */
    private static LinkManipulator getWifiModular(int wifiModular) {
        LinkManipulator wifiModularObject = null;
        switch (wifiModular) {
            case WIFI_QK:
                wifiModularObject = EasyLinkConnector.getInstance();
                break;
            case WIFI_HF:
                wifiModularObject = HfConnector.getInstance();
                break;
            case WIFI_LX:
                wifiModularObject = EspTouchConnector.getInstance();
                break;
            case WIFI_MWR:
                wifiModularObject = MwrConnector.getInstance();
                break;
            default:
                break;
        }
        return wifiModularObject;
    }

    /**
     * Subscription is not done here directly. DTService receives an intent carrying action code
     * 101 and the mac, so the work runs in the service that startService delivers to.
     */
    static void subscribeDevice(String mac) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 101);
        intent.putExtra("extra_key_mac", mac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Same intent shape as subscribeDevice, but with action code 102.
     */
    static void unsubscribeDevice(String mac) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 102);
        intent.putExtra("extra_key_mac", mac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Sends action code 103 with no mac extra, so the service gets no device identifier for this
     * action.
     */
    private static void clearSubscribeDevice() {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 103);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Chooses a message from the Volley error's class. All three cases report code 404, with the
     * error's toString as the detail, so callers cannot tell them apart by code.
     */
    static void handleErrorBase(DTIOperateCallback callback, VolleyError volleyError) {
        String msg;
        if (volleyError instanceof NoConnectionError) {// 连接不上云服务器
            msg = "网络连接错误";
        } else if (volleyError instanceof TimeoutError) {
            msg = "网络超时";
        } else {
            msg = "网络错误";
        }
        // The callback is used without a null check; public callers pass it through
        // checkNullCallBack first.
        callback.onFail(msg, 404, volleyError.toString());
    }

    /**
     * Errcode 0 means success and is passed on as code 0. Any other errcode passes the server's
     * errmsg and errcode through unchanged. A null response or a parse failure is reported as 404.
     * Since onSuccess runs inside the try, an exception thrown by the callback itself is also
     * caught here, but it is only printed and does not turn into an onFail call.
     */
    static void handleBaseResult(DTIOperateCallback callback, JSONObject response, Class<? extends BaseResult> clazz) {
        if (response == null) {
            callback.onFail("网络错误", 404, "response is null");
        } else {
            // The parsed flag lets the catch block tell a Gson parse failure apart from an
            // exception thrown later by the callback.
            boolean parsed = false;
            try {
                BaseResult baseResult = new Gson().fromJson(response.toString(), clazz);
                parsed = true;
                if (baseResult.getErrcode() == 0) {
                    callback.onSuccess(baseResult, 0);
                } else {
                    callback.onFail(baseResult.getErrmsg(), baseResult.getErrcode(), response.toString());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (!parsed) {
                    callback.onFail("网络错误", 404, response.toString() + ",  Throwable : " + throwable.toString());
                }
            }
        }
    }

    // 绑定
    static void bindDeviceByMatchingNetwork(final DeviceBasicInfo deviceBasicInfo, final int deviceType, String deviceName, final DTIDeviceConnectCallback callback) {
        // No login check is done here. It reads uid and token straight from UserManager, and the
        // callers that start provisioning have already run checkLogin.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        final String mac = deviceBasicInfo.getMac();
        // The device type is sent as a string. The final "1" is the only request argument that
        // differs from bindDeviceBySearch, which passes "2".
        BindDeviceRequest request = new BindDeviceRequest(UserManager.getUid(), UserManager.getToken(), deviceType + "", mac, deviceName, "1");
        request.setErrorListener(new DeviceConnectErrorListener(callback));
        // The response listener gets the full DeviceBasicInfo as well as the mac, unlike the
        // search-bind path, which passes only the mac and the device type.
        request.setResponseListener(new ConnectedDeviceResponseListener(callback, deviceBasicInfo, mac));
        request.execute();
    }

    /**
     * 绑定局域网搜索到的设备
     */
    public static void bindDeviceBySearch(String mac, int deviceType, String deviceName, final DTIDeviceConnectCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // Builds the same bind request as the provisioning path, but with final argument "2". This
        // method has no checkLogin or null-callback guard.
        BindDeviceRequest request = new BindDeviceRequest(UserManager.getUid(), UserManager.getToken(), deviceType + "", mac, deviceName, "2");
        request.setErrorListener(new DeviceConnectErrorListener(callback));
        request.setResponseListener(new TypedDeviceConnectListener(callback, mac, deviceType));
        request.execute();
    }

    /**
     * 绑定gprs设备
     */
    public static void bindGprsDevBySearch(String deviceIMEI, int deviceType, String deviceName, final DTIDeviceConnectCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        // The IMEI takes the place of the mac, both in the request and as the identifier given to
        // the response listener.
        BindGprsDeviceRequest request = new BindGprsDeviceRequest(UserManager.getUid(), UserManager.getToken(), deviceType + "", deviceIMEI, deviceName);
        request.setErrorListener(new DeviceConnectErrorListener(callback));
        request.setResponseListener(new TypedDeviceConnectListener(callback, deviceIMEI, deviceType));
        request.execute();
    }

    public static void unbindDevice(final String mac, final String dataId, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        // The server request carries only dataId; the mac is held for the response listener.
        UnbindDeviceRequest request = new UnbindDeviceRequest(UserManager.getUid(), UserManager.getToken(), dataId);
        request.setErrorListener(new DeviceErrorListener(callback));
        // The mac goes to UnsubscribeResponseListener, so the response handling has the device
        // identifier that the request itself did not send.
        request.setResponseListener(new UnsubscribeResponseListener(callback, mac));
        request.execute();
    }

    /**
     * 共享设备
     */
    public static void shareDevice(String dataId, String mobile, DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        ShareDeviceRequest request = new ShareDeviceRequest(UserManager.getUid(), UserManager.getToken(), dataId, mobile);
        request.setErrorListener(new DeviceErrorListener(callback));
        // Sharing uses a response listener of its own rather than DeviceBaseResultListener, even
        // though the callback is typed for BaseResult.
        request.setResponseListener(new DeviceUsersResponseListener(callback));
        request.execute();
    }

    /**
     * 获取设备用户
     */
    public static void getDeviceUsers(String deviceId, DTIOperateCallback<DeviceUsersResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        GetDeviceUsersRequest request = new GetDeviceUsersRequest(UserManager.getUid(), UserManager.getToken(), deviceId);
        request.setErrorListener(new DeviceErrorListener(callback));
        // The fetch listener is separate from the share listener, matching the DeviceUsersResult
        // callback type here.
        request.setResponseListener(new DeviceUsersFetchListener(callback));
        request.execute();
    }

    /**
     * 删除设备用户
     */
    public static void deleteDeviceUsers(String deviceId, String delUid, DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        DeleteDeviceUserRequest request = new DeleteDeviceUserRequest(UserManager.getUid(), UserManager.getToken(), deviceId, delUid);
        request.setErrorListener(new DeviceErrorListener(callback));
        request.setResponseListener(new DeleteDeviceUserResponseListener(callback));
        request.execute();
    }

    /**
     * 重命名设备
     */
    public static void renameDevice(final String dataId, final String name, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        RenameDeviceRequest request = new RenameDeviceRequest(UserManager.getUid(), UserManager.getToken(), dataId, name);
        request.setErrorListener(new DeviceErrorListener(callback));
        // Rename passes its result through DeviceOperationResponseListener; the extra parameters
        // are only sent in the request.
        request.setResponseListener(new DeviceOperationResponseListener(callback));
        request.execute();
    }

    /**
     * 获取用户绑定的设备列表
     */
    public static void getBindDevices(DTIOperateCallback<UserDevicesResult> userListener) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(userListener);
        UserManager.checkLogin();
        // The literal "0" is passed through to the request unchanged.
        GetBindDevicesRequest request = new GetBindDevicesRequest(UserManager.getUid(),
                UserManager.getToken(), "0");
        request.setErrorListener(new DeviceErrorListener(userListener));
        request.setResponseListener(new UserDevicesResponseListener(userListener));
        request.execute();
    }

    @Deprecated
    public static void sendMessage(String mac, byte[] message, DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        // Both a missing state and an offline state fail with code -1. The near-only account and
        // upgrade methods use -2 instead.
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }
        // The near path is preferred whenever the state reports it; otherwise the data goes
        // through the service. Only the near path receives the callback.
        if (deviceState.isNearOn()) {
            sendNearMsg(mac, deviceState.getIp(), DevicePacket.TYPE_USER_DATA, message, defaultVersion, callback);
        } else {
            sendRemoteMsg(mac, DevicePacket.TYPE_USER_DATA, message, defaultVersion);
        }
    }

    @Deprecated
    public static void sendMessage(String mac, String symbol, String values, DTIOperateCallback callback) {
        sendMessage(mac, symbol, values, defaultVersion, callback);
    }

    /**
     * 发送数据至设备
     */
    public static void sendMessage(String mac, String symbol, String values, int version, DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }
        String message = null;
        // Only versions 1 and 2 produce a message. Any other version leaves it null, so the method
        // returns without sending and without calling the callback.
        if (version == 1) {
            message = MessageEncoder.encodeV1(symbol, values);
        } else if (version == 2) {
            message = MessageEncoder.encodeV2(symbol, values);
        }
        if (message != null) {
            Logger.log(TAG, "sendMessage msgType:" + symbol + " msgBody:" + values + " msg:" + message + " mac:" + mac);
            // For version 1 this value is replaced by message.getBytes(), which uses the platform
            // default charset; for version 2 ByteUtils.stringToBytes is applied to the string.
            byte[] tmpMsg = ByteUtils.stringToBytes(message);
            if (version == 1) {
                tmpMsg = message.getBytes();
            } else if (version == 2) {
                tmpMsg = ByteUtils.stringToBytes(message);
            }
            if (deviceState.isNearOn()) {
                sendNearMsg(mac, deviceState.getIp(), DevicePacket.TYPE_USER_DATA, tmpMsg, version, callback);
            } else {
                // The remote path takes no callback, so this method reports no outcome for remote
                // sends.
                sendRemoteMsg(mac, DevicePacket.TYPE_USER_DATA, tmpMsg, version);
            }
        }
    }

    /**
     * Same send flow as sendMessage, except that a remote send also registers the callback with
     * ResponseCallbackManager under a key taken from the package serial number and responseSymbol,
     * so a later reply can be matched back to it.
     */
    public static void sendMessageWithTimeout(String mac, String symbol, String responseSymbol, String values, int version, DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }
        String message = null;
        if (version == 1) {
            message = MessageEncoder.encodeV1(symbol, values);
        } else if (version == 2) {
            message = MessageEncoder.encodeV2(symbol, values);
        }

        // The serial number is read after encoding. The key is its hex form, which must have an
        // even length; for example, 10 gives "a", padded to "0a", while 255 gives "ff" unchanged.
        String key = Integer.toHexString(MessageEncoder.packageSn);

        if (key.length() % 2 != 0) {
            key = "0" + key;
        }

        if (message != null) {
            Logger.log(TAG, "sendMessage msgType:" + symbol + " msgBody:" + values + " msg:" + message + " mac:" + mac);
            byte[] tmpMsg = ByteUtils.stringToBytes(message);
            if (version == 1) {
                tmpMsg = message.getBytes();
            } else if (version == 2) {
                tmpMsg = ByteUtils.stringToBytes(message);
            }
            // On the near path nothing is registered, and the callback is handed to
            // DeviceDataListener as in sendMessage.
            if (deviceState.isNearOn()) {
                sendNearMsg(mac, deviceState.getIp(), DevicePacket.TYPE_USER_DATA, tmpMsg, version, callback);
            } else {
                // The callback is registered before the intent is sent, so it is already in place
                // when a reply comes back.
                ResponseCallbackManager.getInstance().register(key, responseSymbol, callback);
                sendRemoteMsg(mac, DevicePacket.TYPE_USER_DATA, tmpMsg, version);
            }
        }
    }

    /**
     * 通过http请求向gprs设备透传数据
     */
    public static void sendGprsHttpMessage(String mac, String symbol, String values, DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }

        // Symbol and values go to the server as given; no MessageEncoder step is applied here.
        Logger.log(TAG, "sendMessage msgType:" + symbol + " msgBody:" + values);
        SendGprsMessageRequest request = new SendGprsMessageRequest(UserManager.getUid(),
                UserManager.getToken(), mac, symbol, values);
        request.setErrorListener(new DeviceErrorListener(callback));
        request.setResponseListener(new GprsMessageResponseListener(callback));
        request.execute();
    }

    // 本地局域网 二进制
    private static void sendNearMsg(String mac, String ip, int type, byte[] data, int version, DTIOperateCallback
            operateCallback) {
        // For user data the bytes are wrapped by the encoder matching the version; for any other
        // type they go into the packet unchanged, and version is ignored.
        byte[] message = null;
        if (type == DevicePacket.TYPE_USER_DATA) {
            if (version == 1) {
                message = MessageEncoder.encodeV1(data);
            } else if (version == 2) {
                message = MessageEncoder.encodeV2(data);
            }
        } else {
            message = data;
        }
        // The packet holds the numeric type as a short next to the payload, and toBytes gives the
        // frame that is sent.
        DevicePacket packet = new DevicePacket();
        packet.type = (short) type;
        packet.data = message;
        byte[] original = packet.toBytes();
        Logger.log(TAG, "final data:" + ByteUtils.bytesToHex(original));
        Logger.log(TAG, "data:" + ByteUtils.bytesToHex(message));
        // Replies are handed to a DeviceDataListener that knows the packet type, so the caller's
        // callback is reached through that listener.
        NearMessageSender.getInstance().send(mac, ip, original, new DeviceDataListener(type, operateCallback));
    }

    // 服务器 二进制
    private static void sendRemoteMsg(String mac, int type, byte[] data, int version) {
        // Uses the same version-dependent wrapping as sendNearMsg. The data then goes to DTService
        // under action code 104, with the mac and payload as extras.
        byte[] message = null;
        if (type == DevicePacket.TYPE_USER_DATA) {
            if (version == 1) {
                message = MessageEncoder.encodeV1(data);
            } else if (version == 2) {
                message = MessageEncoder.encodeV2(data);
            }
        } else {
            message = data;
        }
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 104);
        intent.putExtra("extra_key_mac", mac);
        intent.putExtra("extra_key_publish_data", message);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    // 近场查询设备账号列表
    private static void getAccounts(String mac, String cmdUser, DTIOperateCallback<DTAccountListResult>
            callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        // A null cmdUser falls back to Defaults.cmdUser, the same value passed to the connectors
        // during provisioning.
        if (cmdUser == null) {
            cmdUser = Defaults.cmdUser;
        }

        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        // Account commands only go over the LAN; when there is no state or no near link, the call
        // fails with code -2.
        if (deviceState != null && deviceState.isNearOn()) {
            String message = AccountCommandBuilder.buildListCmd(cmdUser);
            // Type 6 is passed with version 0. Version is consulted only when the type equals
            // TYPE_USER_DATA, so the command bytes are framed as given.
            sendNearMsg(mac, deviceState.getIp(), 6, message.getBytes(), 0, new
                    AccountListCallback(callback));
        } else {
            callback.onFail("设备近场不在线", -2, null);
        }
    }

    // 近场删除设备账号
    private static void deleteAccounts(String mac, String cmdUser, String account, DTIOperateCallback
            <DTAccountDeleteResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        if (cmdUser == null) {
            cmdUser = Defaults.cmdUser;
        }

        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState != null && deviceState.isNearOn()) {
            // Builds the delete command for one account and sends it the same way as the list
            // command, but with type 7 and a delete-specific result callback.
            String message = AccountCommandBuilder.buildDeleteCmd(cmdUser, account);
            sendNearMsg(mac, deviceState.getIp(), 7, message.getBytes(), 0, new
                    AccountDeleteCallback(callback));
        } else {
            callback.onFail("设备近场不在线", -2, null);
        }
    }

    /**
     * 固件升级
     */
    public static void firmwareUpgrade(String mac, int moduleType, DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        // Firmware upgrade needs a near link, because the request is addressed by the device's LAN
        // ip.
        if (deviceState == null || !deviceState.isNearOn()) {
            callback.onFail("设备近场不在线", -2, null);
            return;
        }

        DeviceFirmwareUpgradeRequest request = new DeviceFirmwareUpgradeRequest(mac, deviceState.getIp(), UserManager.getUid(), moduleType);
        // A moduleType of 1 selects executeAuto; every other value, including 0 and negatives,
        // selects executeManual.
        if (moduleType == 1) {
            request.executeAuto(callback);
        } else {
            request.executeManual(callback);
        }
    }
    /**
     * gprs 单片机固件升级
     */
    public static void gprsFirmwareUpgrade(String mac, int moduleType, DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        // The request is built before the state check but executed only after it. This check uses
        // isRemoteOn rather than isOnline, so it depends on the remote link alone.
        GprsFirmwareUpgradeRequest request = new GprsFirmwareUpgradeRequest(mac, UserManager.getUid(), moduleType);
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isRemoteOn()) {
            callback.onFail("设备不在线", -1, null);
            return;
        }

        // Applies the same auto/manual rule as firmwareUpgrade: only 1 selects auto.
        if (moduleType == 1) {
            request.executeAuto(callback);
        } else {
            request.executeManual(callback);
        }
    }

    /**
     * 获取定时器列表
     */
    public static void getDeviceTimers(final String mac, final DTIOperateCallback<DeviceTimersResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        // Timers are fetched by mac, while the other timer calls use timerId.
        GetDeviceTimersRequest request = new GetDeviceTimersRequest(UserManager.getUid(),
                UserManager.getToken(), mac);
        request.setErrorListener(new DeviceErrorListener(callback));
        request.setResponseListener(new DeviceTimersResponseListener(callback));
        request.execute();
    }

    /**
     * 保存定时器
     */
    public static void saveTimer(String timerId, String deviceType, String mac, String openTime, String openSwitch, String closeTime, String closeSwitch, String days, final DTIOperateCallback<SaveTimerResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        // All timer fields are passed on as strings without checks here. The server response is
        // parsed by DeviceResponseListener for the SaveTimerResult callback.
        SaveTimerRequest request = new SaveTimerRequest(UserManager.getUid(), UserManager.getToken
                (), timerId, deviceType, mac, openTime, openSwitch, closeTime, closeSwitch, days);
        request.setErrorListener(new DeviceErrorListener(callback));
        request.setResponseListener(new DeviceResponseListener(callback));
        request.execute();
    }

    public static void deleteTimer(String timerId, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        DeleteTimerRequest request = new DeleteTimerRequest(UserManager.getUid(), UserManager
                .getToken(), timerId);
        request.setErrorListener(new DeviceErrorListener(callback));
        // Delete and switch share DeviceBaseResultListener, since both report a plain BaseResult.
        request.setResponseListener(new DeviceBaseResultListener(callback));
        request.execute();
    }

    public static void setTimerSwitch(String timerId, String onOff, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();
        // onOff is passed through as given; the accepted values are set by the server and are not
        // checked here.
        SetTimerSwitchRequest request = new SetTimerSwitchRequest(UserManager.getUid(),
                UserManager.getToken(), timerId, onOff);
        request.setErrorListener(new DeviceErrorListener(callback));
        request.setResponseListener(new DeviceBaseResultListener(callback));
        request.execute();
    }
}
