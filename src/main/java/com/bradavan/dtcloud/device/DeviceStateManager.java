/*
 * Keeps one DeviceState per MAC address and takes in every status update: UDP discoveries, remote
 * status messages, the server's bound-device list and network-loss events. It is a lazily created
 * singleton. On creation it starts a background thread that every 5 seconds restarts the
 * keep-alive and broadcast services if needed and times out stale near states. Changes leave
 * through notifyOnline and notifyOffline, which post OnlineNotifyTask or OfflineNotifyTask through
 * MainThreadRunner to the registered DTIDeviceStateCallback listeners.
 */
package com.bradavan.dtcloud.device;

import android.text.TextUtils;

import com.android.volley.Response;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.device.protocol.ReceivedData;
import com.bradavan.dtcloud.net.request.GetBindDevicesRequest;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.StringUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 设备状态管理器
 */
public class DeviceStateManager {

    private final static String TAG = DeviceStateManager.class.getSimpleName();

    /**
     * Package-visible so that the notify tasks can iterate it. The copy-on-write list lets them
     * iterate while listeners are added or removed.
     */
    CopyOnWriteArrayList<DTIDeviceStateCallback> callbacks = null;

    private ConcurrentHashMap<String, DeviceState> deviceStates = null;

    private DeviceStateCheckThread checkThread = null;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DeviceStateManager instance;

    public static DeviceStateManager getInstance() {
        if (instance == null) {
            synchronized (DeviceStateManager.class) {
                if (instance == null) {
                    instance = new DeviceStateManager();
                }
            }
        }
        return instance;
    }

    private DeviceStateManager() {
        callbacks = new CopyOnWriteArrayList<DTIDeviceStateCallback>();
        deviceStates = new ConcurrentHashMap<String, DeviceState>();
        // The 5-second check loop therefore starts as a side effect of the first getInstance call.
        checkThread = new DeviceStateCheckThread();
        checkThread.start();
    }

    /**
     * 监听设备状态改变的监听器
     * 
     * @param callback 设备状态改变监听器
     */
    public void addCallback(DTIDeviceStateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 注销监听器
     * 
     * @param callback 设备状态改变监听器
     */
    public void removeCallback(DTIDeviceStateCallback callback) {
        callbacks.remove(callback);
    }

    public void putDeviceState(String mac, DeviceState deviceState) {
        deviceStates.put(mac, deviceState);
    }

    public DeviceState getDeviceState(String mac) {
        DeviceState deviceState = null;
        // An empty MAC returns null without touching the map.
        if (StringUtils.isEmpty(mac)) {
            return deviceState;
        }
        try {
            deviceState = deviceStates.get(mac);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return deviceState;
    }

    public void updateRemoteState(ReceivedData data) {
        String mac = data.getValue("k1");
        String remoteState = data.getValue("k5");
        DeviceState oldState = deviceStates.get(mac);
        boolean exist = true;
        if (oldState == null) {
            oldState = new DeviceState();
            oldState.setMac(mac);
            exist = false;
        }
        // Only "1" and "0" change the state; any other value leaves it as it is, but a new entry
        // is still stored below.
        if (remoteState.equals("1")) {
            oldState.setRemoteState(1);
        } else if (remoteState.equals("0")) {
            oldState.setRemoteState(0);
        }
        if (!exist) {
            deviceStates.put(mac, oldState);
        }
    }

    public void onDeviceDiscovered(String mac, String ip) {
        if (StringUtils.isEmpty(mac)) {
            return;
        }
        DeviceState deviceState = deviceStates.get(mac);
        if (deviceState == null) {
            deviceState = new DeviceState();
            deviceState.setMac(mac);
            deviceStates.put(mac, deviceState);
        }
        // An empty IP keeps the previously stored one.
        if (!StringUtils.isEmpty(ip)) {
            deviceState.setIp(ip);
        }
        // Marks the device near-on and refreshes its near time, so each discovery restarts the
        // 30-second timeout.
        deviceState.setNearState(1);
    }

    public void setAllRemoteOffIfNeeded(String uid, boolean setAllRemoteStateOff) {
        // With false nothing changes, and the uid is not read here.
        if (setAllRemoteStateOff) {
            getInstance().setAllRemoteStateOff();
        }
    }

    public void clearNearStates() {
        // ConcurrentHashMap enumerations are weakly consistent: entries added during the loop may
        // or may not be visited, and no exception is thrown. A device that was online only through
        // its near state becomes offline and gets an offline notice.
        Enumeration<DeviceState> value = deviceStates.elements();
        while (value.hasMoreElements()) {
            DeviceState deviceState = value.nextElement();
            deviceState.setNearState(0);
        }
    }

    public void setAllRemoteStateOff() {
        Enumeration<DeviceState> value = deviceStates.elements();
        while (value.hasMoreElements()) {
            DeviceState deviceState = value.nextElement();
            deviceState.setRemoteState(0);
        }
    }

    public boolean isAllRemoteOff() {
        // An empty map counts as all off, so NetworkStateReceiver then asks the server for states.
        boolean isAll = true;
        Enumeration<DeviceState> value = deviceStates.elements();
        while (value.hasMoreElements()) {
            DeviceState deviceState = value.nextElement();
            if (deviceState.isRemoteOn()) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    public void offlineUnbound(HashMap<String, Integer> bindMacMap) {
        Enumeration<DeviceState> value = deviceStates.elements();
        while (value.hasMoreElements()) {
            DeviceState deviceState = value.nextElement();
            // Example: the server lists A and B, and the map also holds C. C is not a key in
            // bindMacMap, so its remote state is set to 0.
            if (bindMacMap.get(deviceState.getMac()) == null) {
                deviceState.setRemoteState(0);
            }
        }
    }

    public void notifyOnline(DeviceState deviceState) {
        if (deviceState == null) {
            return;
        }
        try {
            Logger.log("DeviceState",
                    "OnlineNotice mac=" + deviceState.getMac() + ",size = " + callbacks.size());
            // Listeners run later through the posted task, while the hook below runs right away on
            // the calling thread.
            MainThreadRunner.post(new OnlineNotifyTask(this, deviceState));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        onDeviceStateChanged(deviceState);
    }

    public void notifyOffline(DeviceState deviceState) {
        if (deviceState == null) {
            return;
        }
        try {
            Logger.log("DeviceState",
                    "OfflineNotice mac=" + deviceState.getMac() + ",size = " + callbacks.size());
            MainThreadRunner.post(new OfflineNotifyTask(this, deviceState));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Empty hook, called only from notifyOnline.
     */
    public void onDeviceStateChanged(DeviceState deviceState) {
    }

    public void refreshDeviceStates() {
        new DeviceStateManager.RemoteStateRequest(true).send();
    }

    /**
     * Fetches the user's bound devices from the server. Both listeners keep a reference back to
     * this request so they can read uid and append to its logger.
     */
    class RemoteStateRequest {

        private boolean refreshSwitchState = true;
        String uid;

        private Response.Listener<JSONObject> successListener;

        private Response.ErrorListener errorListener;
        public LogTracker logger;

        public RemoteStateRequest(boolean refreshSwitchState) {
            this.successListener = new DevicesResponseListener(this);
            this.errorListener = new DevicesErrorListener(this);
            this.logger = new LogTracker("GetDeviceStateFromRemote");
            this.refreshSwitchState = refreshSwitchState;
        }

        public void send() {
            String uid = UserManager.getUid();
            String token = UserManager.getToken();

            // Without a logged-in uid and token, no request is sent, neither listener runs and
            // nothing is logged.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                return;
            }
            // Saved for DevicesResponseListener, which reads request.uid.
            this.uid = uid;

            GetBindDevicesRequest request = new GetBindDevicesRequest(
                    uid, token, "0");
            request.setErrorListener(errorListener);
            request.setListener(successListener);
            request.send();

        }

    }

    /**
     * The loop catches InterruptedException itself, so an interrupt does not end it.
     */
    private class DeviceStateCheckThread extends Thread {
        long lastCheckTime;

        @Override
        public void run() {
            Logger.log(TAG, "DeviceStateCheckThread start");
            lastCheckTime = System.currentTimeMillis();
            while (true) {
                try {
                    // With 5 seconds between rounds and the 30-second timeout, a silent near
                    // device is marked off within about 35 seconds of its last signal.
                    Thread.sleep(5000);
                    if (!DeviceNoticeManager.isConnecting()) // 尝试连接设备的时候停止keepAlive
                    {
                        DeviceNoticeManager.startKeepAlive();
                    }
                    DeviceNoticeManager.startBroadcastServer();
                    checkOfflineDevices();
                } catch (InterruptedException ex) {
                }
            }
        }

        private void checkOfflineDevices() {
            Logger.log(TAG, "checkDeviceState");
            Enumeration<DeviceState> value = deviceStates.elements();
            long nowTime = System.currentTimeMillis();
            while (value.hasMoreElements()) {
                DeviceState deviceState = value.nextElement();
                // Example: a last near signal at 0 ms checked at 32000 ms gives 32000 > 30000, so
                // the near state goes off; at exactly 30000 ms it stays on.
                if (deviceState.isNearOn() && (nowTime - deviceState.getNearStateTime() > 30000)) {
                    // 距离最后一次得到近程信号的时间已超过30秒，判定网络断开
                    deviceState.setNearState(0);
                }
            }
        }
    }

}
