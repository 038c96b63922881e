/*
 * Keeps one MQTT client per service instance and drives it from start commands. Each command first
 * calls connect, then applies the requested subscription change or publish. The flags, the macs
 * set and the pending lists are shared between command handling and Paho's callback threads. For
 * that reason subscribe, unsubscribe, publish, connect and onConnected are synchronized on the
 * service, and connectionLost clears connected under the same lock. Subscriptions stay in macs
 * while offline, and onConnected replays them and flushes queued publishes after each connect or
 * automatic reconnect.
 */
package com.bradavan.dtcloud.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradavan.dtcloud.R;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.info.DeviceRegistry;
import com.bradavan.dtcloud.device.protocol.ReceivedData;
import com.bradavan.dtcloud.response.ResponseCallbackManager;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;
import com.bradavan.dtcloud.util.MessageEncoder;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 云端消息服务：MQTT 客户端（Eclipse Paho），连接设置 config_mqtt_broker 的代理。主题（stubs/gateway 用同样的），QoS 1：
 * <br/>dtcloud/device/{mac}/cmd：发给设备的消息（意图 104），载荷为 MessageEncoder 编码的字节；
 * <br/>dtcloud/device/{mac}/msg：设备发来的消息，同样编码，解开后交给 DeviceNoticeManager.dispatchMessage（来源 "remote"）
 * 与 ResponseCallbackManager；不是用户消息的载荷为设备的局域网包（如固件升级进度），交给 DeviceRegistry；
 * <br/>dtcloud/device/{mac}/state：设备的在线状态，保留消息，文本 "k1$mac&k5$1"（在线）或 "k1$mac&k5$0"（离线，也是设备的遗嘱），
 * 交给 DeviceStateManager.updateRemoteState。
 * <br/>意图 extra_key_type：101 订阅 extra_key_mac 的 msg 与 state，102 取消订阅，103 全部取消，
 * 104 把 extra_key_publish_data 发到 extra_key_mac 的 cmd；没有类型时只确保已连接。未连接时订阅与发送先记下，连上后补做。
 */
public class DTService extends Service {

    private static final String TAG = "DTService";

    /**
     * Topics have the form prefix + mac + "/" + suffix, which splits on "/" into four parts;
     * messageArrived relies on this to read parts[2] as the mac and parts[3] as the kind.
     */
    static final String TOPIC = "dtcloud/device/";

    /**
     * Null when creation in onCreate failed, in which case onStartCommand does nothing.
     */
    private MqttAsyncClient client;

    /**
     * True while a connect attempt is outstanding, so repeated start commands do not stack connect
     * calls; the attempt's listener clears it on success or failure.
     */
    private boolean connecting = false;

    /** 连上并补做了订阅之后为 true */
    private boolean connected = false;

    /**
     * Macs whose msg and state topics should be subscribed. The set survives disconnects so
     * onConnected can resubscribe in insertion order, and repeated 101 commands add a mac only
     * once.
     */
    private final LinkedHashSet<String> macs = new LinkedHashSet<String>();

    /**
     * Parallel to pendingData: entry i of each list is the mac and payload of one publish made
     * while disconnected.
     */
    private final List<String> pendingMacs = new ArrayList<String>();

    private final List<byte[]> pendingData = new ArrayList<byte[]>();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The client id is generated and persistence is in memory, so messages Paho has in
            // flight do not survive the process. Failure leaves client null and is only logged.
            client = new MqttAsyncClient(getString(R.string.config_mqtt_broker), MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MessageCallback());
        } catch (MqttException e) {
            Logger.log(TAG, "create client error : " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null) {
            return START_STICKY;
        }
        // Runs before the switch, so a command without a type still ensures a connection.
        // START_STICKY lets the system recreate the service with a null intent, which skips the
        // switch.
        connect();
        if (intent != null) {
            String mac = intent.getStringExtra("extra_key_mac");
            switch (intent.getIntExtra("extra_key_type", 0)) {
                case 101:
                    subscribe(mac);
                    break;
                case 102:
                    unsubscribe(mac);
                    break;
                case 103:
                    // Iterates over a copy because unsubscribe removes from macs while the loop
                    // runs.
                    for (String subscribed : new ArrayList<String>(macs)) {
                        unsubscribe(subscribed);
                    }
                    break;
                case 104:
                    publish(mac, intent.getByteArrayExtra("extra_key_publish_data"));
                    break;
                default:
                    break;
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            try {
                if (client.isConnected()) {
                    // Waits up to 1000 ms for in-flight work and 1000 ms for the disconnect
                    // itself; errors from this or from close are only logged.
                    client.disconnectForcibly(1000, 1000);
                }
                client.close();
            } catch (Exception e) {
                Logger.log(TAG, "close error : " + e);
            }
        }
    }

    private synchronized void connect() {
        // Returns at once when already connected or while an attempt is in progress.
        if (connected || connecting) {
            return;
        }
        connecting = true;
        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect makes Paho retry after a lost connection and call connectComplete
        // again. A clean session means the broker keeps no subscriptions between connections,
        // which is why onConnected resubscribes every mac.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        try {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    // connected stays false here; connectComplete sets it through onConnected.
                    connecting = false;
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    // 下一个意图再试
                    connecting = false;
                    Logger.log(TAG, "connect failure : " + exception);
                }
            });
        } catch (MqttException e) {
            // A synchronous failure also clears the flag so a later command can retry.
            connecting = false;
            Logger.log(TAG, "connect error : " + e);
        }
    }

    private synchronized void subscribe(String mac) {
        // The mac is always recorded, even when offline; the broker subscription is made now only
        // if connected, otherwise onConnected makes it. Because state messages are retained,
        // subscribing delivers the last state at once.
        macs.add(mac);
        if (connected) {
            try {
                client.subscribe(new String[]{TOPIC + mac + "/msg", TOPIC + mac + "/state"}, new int[]{1, 1});
            } catch (MqttException e) {
                Logger.log(TAG, "subscribe error : " + e);
            }
        }
    }

    private synchronized void unsubscribe(String mac) {
        // When disconnected, removing the mac from macs is enough, since the clean session leaves
        // the broker holding nothing for the next connection.
        macs.remove(mac);
        if (connected) {
            try {
                client.unsubscribe(new String[]{TOPIC + mac + "/msg", TOPIC + mac + "/state"});
            } catch (MqttException e) {
                Logger.log(TAG, "unsubscribe error : " + e);
            }
        }
    }

    private synchronized void publish(String mac, byte[] data) {
        // While disconnected, the mac and data are appended at the same index of both lists
        // instead of being sent.
        if (!connected) {
            pendingMacs.add(mac);
            pendingData.add(data);
            return;
        }
        try {
            client.publish(TOPIC + mac + "/cmd", data, 1, false);
        } catch (MqttException e) {
            Logger.log(TAG, "publish error : " + e);
        }
    }

    /**
     * 连上（或重连）后先订阅，再发出未连接时记下的消息
     */
    private synchronized void onConnected() {
        // Set first so the subscribe and publish calls below take the direct path instead of
        // recording or queuing again; the lock is re-entrant, so those calls keep holding it.
        connected = true;
        for (String mac : new ArrayList<String>(macs)) {
            subscribe(mac);
        }
        // The index loop is stable because connected is already true, so publish sends rather than
        // appending to these lists.
        for (int i = 0; i < pendingMacs.size(); i++) {
            publish(pendingMacs.get(i), pendingData.get(i));
        }
        // A publish that threw was logged in publish and is dropped here, not retried.
        pendingMacs.clear();
        pendingData.clear();
    }

    /**
     * Paho calls these methods on its own threads; shared state is reached only through the
     * synchronized service methods and the locked block in connectionLost.
     */
    class MessageCallback implements MqttCallbackExtended {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Called after the first connection and after each automatic reconnect; the reconnect
            // flag is not needed because every connection starts from a clean session.
            onConnected();
        }

        @Override
        public void connectionLost(Throwable cause) {
            synchronized (DTService.this) {
                // Until Paho reconnects, publishes queue and subscribe only records the mac.
                connected = false;
            }
            Logger.log(TAG, "connection lost : " + cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            byte[] payload = message.getPayload();
            String[] parts = topic.split("/");
            // 空载荷是清除保留消息
            if (payload.length == 0 || parts.length != 4) {
                return;
            }
            try {
                if ("state".equals(parts[3])) {
                    DeviceStateManager.getInstance().updateRemoteState(new ReceivedData(new String(payload, "UTF-8")));
                } else if ("msg".equals(parts[3])) {
                    // A null result marks a payload that is not a user message.
                    MessageEncoder.Message decoded = MessageEncoder.decode(payload);
                    if (decoded != null) {
                        // Listeners are notified first, with source "remote".
                        // ResponseCallbackManager then gets the decoded sn with the same symbol
                        // and body.
                        DeviceNoticeManager.dispatchMessage(parts[2], decoded.symbol, decoded.body, "remote");
                        ResponseCallbackManager.getInstance().onResponse(decoded.sn, decoded.symbol, decoded.body);
                    } else {
                        // 不是用户消息时为设备的包（如固件升级进度），与局域网收到的一样处理
                        DeviceRegistry.getInstance().handleData(payload, new LogTracker(TAG));
                    }
                }
            } catch (Throwable throwable) {
                // 异常会让 Paho 断开连接，这里只记下
                Logger.log(TAG, "message error : " + throwable);
            }
        }

        /**
         * Completion of publishes is not tracked.
         */
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
