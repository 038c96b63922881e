/*
 * Connects the app to the gateway SDK in both directions. Inbound, it receives gateway messages
 * and device online/offline notices through the two callback interfaces it implements; a "1801"
 * message body is parsed by ReceiverDataModel and handed, as device MAC, command word and body, to
 * each registered OnMessageListener, while online and offline notices both go to each
 * OnDeviceStateChangedListener. Outbound, the static sendCommand overloads build frame text with
 * CommandManager and send it through DeviceManager.sendMessage to the MAC of the gateway App
 * currently holds. The listener lists live in the lazily created singleton, which the static add
 * and remove methods reach through getInstance.
 */
package com.bradavan.BarLun.device;

import android.util.Log;

import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class SFDDeviceManager implements DTIDeviceStateCallback, DTIDeviceMessageCallback {
    private static SFDDeviceManager mInstance;
    private final static String TAG = "SFDDeviceManager";

    /**
     * Copy-on-write lists let dispatch iterate over a snapshot, so a listener can add or remove
     * listeners from inside its own callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnDeviceStateChangedListener> deviceStateChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Message type for every outgoing send; inbound messages are handled only when they arrive as
     * "1801".
     */
    private static String mMsgType = "1001";

    private SFDDeviceManager() {
        messageListeners = new CopyOnWriteArrayList<>();
    }

    public static SFDDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (SFDDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new SFDDeviceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registering the same listener twice, compared by equals, keeps one entry, so it is called
     * once per message.
     */
    private void setMessageListener(OnMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    private void deleteMessageListener(OnMessageListener listener) {
        messageListeners.remove(listener);
    }

    private void setDeviceStateChangeListeners(OnDeviceStateChangedListener listener) {
        if (!deviceStateChangeListeners.contains(listener)) {
            deviceStateChangeListeners.add(listener);
        }
    }

    private void deleteDeviceStateChangeListeners(OnDeviceStateChangedListener listener) {
        deviceStateChangeListeners.remove(listener);
    }

    /**
     * Listeners run on the calling thread in registration order; a listener that throws stops the
     * rest, and the exception ends in onMessageReceive's catch.
     */
    private void onMessage(String mac, String msgType, byte[] msgBody) {
        for (OnMessageListener listener : messageListeners) {
            listener.onMessage(mac, msgType, msgBody);
        }
    }

    @Override
    public void onDeviceOnlineNotice(DTDeviceState deviceState) {
        deviceStateChanged(deviceState);
    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState deviceState) {
        deviceStateChanged(deviceState);
    }

    private void deviceStateChanged(DTDeviceState deviceState) {
        // The catch wraps the whole loop, so a throwing listener or a null deviceState skips the
        // remaining listeners but does not propagate back to the SDK.
        try {
            for (OnDeviceStateChangedListener listener : deviceStateChangeListeners) {
                listener.onDeviceStateChange(deviceState.getMac(), deviceState.isOnline());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceive(String gwMac, String msgType, byte[] msgBody) {
        Log.d(TAG, "onMessageReceive: ----" + gwMac + "---" + msgType + "---" + BinaryUtils.bytesToHexString(msgBody));
        try {
            // Other message types are only logged; a "1801" body is parsed and passed on only if
            // its hex starts with AA and ends with FEBB.
            if ("1801".equals(msgType)) {
                ReceiverDataModel model = new ReceiverDataModel(msgBody);
                if (model.isTrueCommand()) {
                    Log.d(TAG, "onMessageReceive: ----" + model.getDeviceMac() + "-----"+model.getMsgType()+"------" + BinaryUtils.bytesToHexString(model.getMsgBody()));
                    onMessage(model.getDeviceMac(), model.getMsgType(), model.getMsgBody());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addMessageListener(OnMessageListener listener) {
        getInstance().setMessageListener(listener);
    }

    public static void removeMessageListener(OnMessageListener listener) {
        getInstance().deleteMessageListener(listener);
    }

    public static void addDeviceStateChangeListeners(OnDeviceStateChangedListener listener) {
        getInstance().setDeviceStateChangeListeners(listener);
    }

    public static void removeDeviceStateChangeListeners(OnDeviceStateChangedListener listener) {
        getInstance().deleteDeviceStateChangeListeners(listener);
    }

    /**
     * The callback must be non-null: with no current gateway it gets onFail with code 0 and
     * nothing is sent; otherwise the message is addressed to the gateway's MAC, and deviceMac only
     * goes to CommandManager for the frame text.
     */
    public static void sendCommand(String deviceMac, String msgType, String msgBody, DTIOperateCallback callback) {
        String content = CommandManager.getSendCommand(deviceMac, msgType, msgBody);
        GateWayDeviceBean defaulGateWayDevice = App.getInstance().getGateWay();
        if(defaulGateWayDevice == null){
            callback.onFail("网关未连接",0,"");
        }else {
            Log.d(TAG, "sendCommand: ---" + defaulGateWayDevice.getMac() + "-------" + deviceMac + "-----" + content);
            DeviceManager.sendMessage(defaulGateWayDevice.getMac(), mMsgType, content, 2, callback);
        }
    }

    /**
     * Same flow as the overload above, without a device MAC or device type for the frame builder.
     */
    public static void sendCommand(String msgType, String msgBody, DTIOperateCallback callback) {
        String content = CommandManager.getSendCommand(msgType, msgBody);
        GateWayDeviceBean defaulGateWayDevice = App.getInstance().getGateWay();
        if(defaulGateWayDevice == null){
            callback.onFail("网关未连接",0,"");
        }else {
            Log.d(TAG, "sendCommand: ---" + defaulGateWayDevice.getMac() + "-----" + content);
            DeviceManager.sendMessage(defaulGateWayDevice.getMac(), mMsgType, content, 2, callback);
        }
    }

    /**
     * Same flow again, also passing the numeric device type to the frame builder.
     */
    public static void sendCommand(int deviceType, String deviceMac, String msgType, String msgBody, DTIOperateCallback callback) {
        String content = CommandManager.getSendCommand(deviceType, deviceMac, msgType, msgBody);
        GateWayDeviceBean defaulGateWayDevice = App.getInstance().getGateWay();
        if(defaulGateWayDevice == null){
            callback.onFail("网关未连接",0,"");
        }else {
            Log.d(TAG, "sendCommand: ---" + defaulGateWayDevice.getMac() + "-------" + deviceMac + "-----" + content);
            DeviceManager.sendMessage(defaulGateWayDevice.getMac(), mMsgType, content, 2, callback);
        }
    }

    public interface OnMessageListener {
        void onMessage(String mac, String msgType, byte[] msgBody);
    }

    public interface OnDeviceStateChangedListener {
        void onDeviceStateChange(String mac, boolean online);
    }
}
