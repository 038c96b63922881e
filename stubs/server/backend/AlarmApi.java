package backend;

import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server (stands in for the app's backend and its push sender): what the gateways report
 * (stubs/gateway publishes "mac$<lock>&event$open|wrong_password" on dtcloud/device/{gateway mac}/report
 * of the MQTT broker config_mqtt_broker) becomes the lock's open log (lock_device/get_open_lock_log) and,
 * for a wrong password, an alarm of the gateway's house (notice/get_ho_device_notice) pushed to the
 * device token each of its users uploaded (jpush/upload_device_token): published on jpush/{token} as
 * {"title":…,"alert":…,"extras":{"msg_type":1}}, which the JPush stand-in (stubs/libs/cn/jpush) receives.
 */
final class AlarmApi implements MqttCallback, Closeable {

    /** PushBean.msg_type of an alarm: the home tab's message icon and the alarm list react to it. */
    static final int MSG_ALARM = 1;

    private final Store store;
    private final Gson gson = new Gson();
    /** house id + lock mac -> its open log, newest first */
    private final Map<String, List<Map<String, Object>>> logs = new HashMap<>();
    /** house id -> its alarms, newest first */
    private final Map<String, List<Map<String, Object>>> alarms = new HashMap<>();
    private MqttAsyncClient mqtt;

    private AlarmApi(Store store) {
        this.store = store;
    }

    static AlarmApi register(BackendServer server, String broker) {
        Store store = server.store;
        AlarmApi api = new AlarmApi(store);
        server.route("lock_device/get_open_lock_log", r -> BackendServer.ok("获取成功",
                api.logs.getOrDefault(store.house(r).id + "/" + r.get("device_mac").toLowerCase(), new ArrayList<>())));
        server.route("notice/get_ho_device_notice", r -> BackendServer.ok("获取成功",
                api.alarms.getOrDefault(store.house(r).id, new ArrayList<>())));
        try {
            api.mqtt = new MqttAsyncClient(broker, "backend", new MemoryPersistence());
            api.mqtt.setCallback(api);
            api.mqtt.connect(new MqttConnectOptions()).waitForCompletion(5000);
            api.mqtt.subscribe("dtcloud/device/+/report", 1).waitForCompletion(5000);
        } catch (Exception e) {
            System.err.println("backend: no gateway reports or pushes (" + e + ")");
        }
        return api;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String gatewayMac = topic.split("/")[2];
        Map<String, String> report = new HashMap<>();
        for (String pair : new String(message.getPayload(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("\\$", 2);
            report.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        boolean wrong = "wrong_password".equals(report.get("event"));
        synchronized (store) {
            Store.House house = houseOf(gatewayMac);
            if (house == null) {
                return;
            }
            String lock = String.valueOf(report.get("mac")).toLowerCase();
            add(logs, house.id + "/" + lock, wrong ? "密码错误" : "密码开锁");
            if (wrong) {
                String content = "门锁 " + lock + " 密码错误";
                add(alarms, house.id, content);
                for (Store.Account account : store.accounts.values()) {
                    if (account.house == house && !account.device_token.isEmpty()) {
                        push(account.device_token, "报警消息", content, MSG_ALARM);
                    }
                }
            }
        }
    }

    /** The house that linked this gateway last (its record has the newest id). */
    private Store.House houseOf(String gatewayMac) {
        Store.House house = null;
        long newest = -1;
        for (Store.Account account : store.accounts.values()) {
            for (Map<String, Object> gateway : account.house.gateways) {
                long id = Long.parseLong(String.valueOf(gateway.get("id")));
                if (gatewayMac.equalsIgnoreCase(String.valueOf(gateway.get("mac"))) && id > newest) {
                    house = account.house;
                    newest = id;
                }
            }
        }
        return house;
    }

    private static void add(Map<String, List<Map<String, Object>>> lists, String key, String content) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("content", content);
        entry.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        lists.computeIfAbsent(key, k -> new ArrayList<>()).add(0, entry);
    }

    /** Pushes to one device token: what the JPush stand-in receives and hands to the app's receiver. */
    void push(String token, String title, String content, int msgType) {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("title", title);
        push.put("alert", content);
        push.put("extras", Collections.singletonMap("msg_type", msgType));
        try {
            mqtt.publish("jpush/" + token, gson.toJson(push).getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            System.err.println("backend push: " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.err.println("backend mqtt lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    boolean isOpen() {
        return mqtt != null && mqtt.isConnected();
    }

    @Override
    public void close() {
        try {
            mqtt.disconnect().waitForCompletion(2000);
            mqtt.close();
        } catch (Exception e) {
            System.err.println("backend mqtt stop: " + e);
        }
    }
}
