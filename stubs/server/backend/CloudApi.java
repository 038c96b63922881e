/*
 * Serves account, binding, timer and feedback requests from in-memory maps and lists after
 * register builds the instance, connects the shared MQTT client and mounts one HTTP context per
 * route under the configured base path. Each request is parsed, checked against the appid and sign
 * read from the manifest, then handled while holding the store's lock. A Fail becomes a JSON reply
 * with its errcode, and any other runtime error becomes HTTP 500. Device online states come only
 * from state messages on the broker, and commands and upgrade packets are published to each
 * device's cmd topic.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Stands in for the device cloud's HTTP API: the requests of com.bradavan.dtcloud.net.request (paths and
 * fields as they are written there), served under the path of the setting config_dtcloud_url_test on the
 * backend's port, beside the app's backend. Its own accounts, devices, bindings and timers live in memory;
 * verification codes go out through the backend's SMS console ([SMS] lines, BackendServer.sentCode).
 * Every request carries the app's appid and sign, which must be the DTCLOUD_APPID and DTCLOUD_APPKEY of
 * src/main/AndroidManifest.xml.
 *
 * The cloud knows devices through the MQTT broker of config_mqtt_broker: a device is one that has put its
 * state on dtcloud/device/{mac}/state ("k1$mac&k5$1" online, "k5$0" offline), as stubs/gateway does.
 * Messages to GPRS devices and their firmware upgrades go to dtcloud/device/{mac}/cmd: a message as
 * version byte 1 + "symbol$…&sn$…&values$…", an upgrade as the LAN upgrade packet (type 11 auto, 13 manual,
 * body "uid$…&module$…").
 *
 * Errcodes: 0 ok, 400010 already bound (with the binding), 400011 nothing bound, others from BackendServer.
 */
final class CloudApi {

    static final int ERR_BOUND = 400010;
    static final int ERR_NONE = 400011;

    /** Device states seen on the broker, mac → "1"/"0"; one link to the broker for the program. */
    static final Map<String, String> states = new ConcurrentHashMap<>();
    private static MqttAsyncClient broker;

    static final class User {
        String uid;
        String username;
        String password;
        String token = "";
        String nickname = "";
        String sex = "";
        String birthday = "";
        String height = "";
        String weight = "";
        String avatar = "";
    }

    static final class Device {
        String deviceId;
        String mac;
        String type;
    }

    /** A user's binding of a device; its id is the dataId the SDK keeps. */
    static final class Binding {
        String id;
        String uid;
        Device device;
        String name;
    }

    private final BackendServer server;
    private final Store store;
    private final Gson gson = new Gson();
    private final String appId;
    private final String appKey;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Binding> bindings = new ArrayList<>();
    private final List<Map<String, Object>> timers = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();

    private CloudApi(BackendServer server) throws IOException {
        this.server = server;
        this.store = server.store;
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        appId = metaData(manifest, "DTCLOUD_APPID");
        appKey = metaData(manifest, "DTCLOUD_APPKEY");
    }

    static void register(BackendServer server, HttpServer http, Map<String, String> config) throws IOException {
        CloudApi cloud = new CloudApi(server);
        String base = new URL(config.get("config_dtcloud_url_test")).getPath();
        connect(config.get("config_mqtt_broker"));
        cloud.routes((path, endpoint) -> http.createContext(base + path, exchange -> cloud.serve(exchange, endpoint)));
    }

    private interface Routes {
        void route(String path, BackendServer.Endpoint endpoint);
    }

    private void routes(Routes api) {
        // ---- accounts ----
        api.route("user/vcode", r -> {
            String phone = r.get("username");
            if ("1".equals(r.get("type")) && users.containsKey(phone)) {
                throw new BackendServer.Fail("该账号已注册");
            }
            if ("2".equals(r.get("type"))) {
                account(phone);
            }
            System.out.println("[SMS] " + phone + ": " + store.newCode(phone));
            return BackendServer.ok("验证码已发送", null);
        });
        api.route("user/register", r -> {
            String phone = r.get("username");
            if (users.containsKey(phone)) {
                throw new BackendServer.Fail("该账号已注册");
            }
            store.useCode(phone, r.get("vcode"));
            User user = new User();
            user.uid = store.nextId();
            user.username = phone;
            user.password = r.get("password");
            users.put(phone, user);
            return credentials(user, "注册成功");
        });
        api.route("user/login", r -> {
            User user = account(r.get("username"));
            if (!user.password.equals(r.get("password"))) {
                throw new BackendServer.Fail("密码错误");
            }
            return credentials(user, "登录成功");
        });
        // open login: the first login with an openid opens its account
        api.route("user/openLogin", r -> {
            String name = "openid:" + r.get("openid");
            User user = users.get(name);
            if (user == null) {
                user = new User();
                user.uid = store.nextId();
                user.username = name;
                user.password = UUID.randomUUID().toString();
                users.put(name, user);
            }
            return credentials(user, "登录成功");
        });
        api.route("user/resetPassword", r -> {
            User user = account(r.get("username"));
            store.useCode(user.username, r.get("vcode"));
            user.password = r.get("password");
            return BackendServer.ok("密码重置成功", null);
        });
        api.route("user/changePassword", r -> {
            User user = user(r);
            if (!user.password.equals(r.get("old_password"))) {
                throw new BackendServer.Fail("原密码错误");
            }
            user.password = r.get("new_password");
            return BackendServer.ok("密码修改成功", null);
        });
        api.route("user/info", r -> {
            User user = user(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.uid);
            data.put("username", user.username);
            data.put("nickname", user.nickname);
            data.put("sex", user.sex);
            data.put("birthday", user.birthday);
            data.put("height", user.height);
            data.put("weight", user.weight);
            data.put("avatar", user.avatar);
            return BackendServer.ok("获取成功", data);
        });
        api.route("user/setInfo", r -> {
            User user = user(r);
            user.nickname = r.opt("nickname");
            user.sex = r.opt("sex");
            user.birthday = r.opt("birthday");
            user.height = r.opt("height");
            user.weight = r.opt("weight");
            return BackendServer.ok("设置成功", null);
        });
        api.route("user/avatar", r -> {
            User user = user(r);
            byte[] image;
            try {
                image = Base64.getDecoder().decode(r.get("avatar"));
            } catch (IllegalArgumentException e) {
                throw new BackendServer.Fail(BackendServer.ERR_PARAM, "参数错误");
            }
            user.avatar = server.keep(image, ".jpg");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar", user.avatar);
            return BackendServer.ok("头像已修改", data);
        });
        api.route("user/feedback", r -> {
            User user = user(r);
            String line = user.uid + " [" + r.opt("type_id") + "] " + r.get("content") + " (" + r.opt("contact") + ")";
            feedback.add(line);
            System.out.println("[feedback] " + line);
            return BackendServer.ok("感谢您的反馈", null);
        });

        // ---- devices ----
        api.route("device/bind", r -> bind(user(r), r.get("mac"), r.get("type"), r.opt("name")));
        api.route("device/bindGprs", r -> bind(user(r), r.get("imei"), r.get("type"), r.opt("name")));
        api.route("device/unbind", r -> {
            User user = user(r);
            Binding binding = binding(user, r.get("id"));
            if (binding == null) {
                throw new BackendServer.Fail(ERR_NONE, "设备未绑定");
            }
            bindings.remove(binding);
            return BackendServer.ok("解绑成功", null);
        });
        api.route("device/share", r -> {
            Binding binding = ownBinding(user(r), r.get("id"));
            User to = account(r.get("mobile"));
            if (bindingOf(to.uid, binding.device) == null) {
                addBinding(to, binding.device, binding.name);
            }
            return BackendServer.ok("分享成功", null);
        });
        api.route("device/users", r -> {
            Device device = boundDevice(user(r), r.get("device_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Binding b : bindings) {
                if (b.device == device) {
                    User u = byUid(b.uid);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", u.uid);
                    item.put("username", u.username);
                    item.put("nickname", u.nickname);
                    list.add(item);
                }
            }
            return BackendServer.ok("获取成功", list);
        });
        api.route("device/deleteUser", r -> {
            Device device = boundDevice(user(r), r.get("device_id"));
            Binding binding = bindingOf(r.get("del_uid"), device);
            if (binding == null) {
                throw new BackendServer.Fail("该用户未绑定此设备");
            }
            bindings.remove(binding);
            return BackendServer.ok("删除成功", null);
        });
        api.route("device/rename", r -> {
            ownBinding(user(r), r.get("id")).name = r.get("name");
            return BackendServer.ok("修改成功", null);
        });
        // type "0": every type
        api.route("device/list", r -> {
            User user = user(r);
            String type = r.opt("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Binding b : bindings) {
                if (b.uid.equals(user.uid) && ("0".equals(type) || type.isEmpty() || type.equals(b.device.type))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", b.id);
                    item.put("device_id", b.device.deviceId);
                    item.put("mac", b.device.mac);
                    item.put("type", b.device.type);
                    item.put("name", b.name);
                    item.put("status", "1".equals(states.get(b.device.mac)) ? "1" : "0");
                    list.add(item);
                }
            }
            if (list.isEmpty()) {
                throw new BackendServer.Fail(ERR_NONE, "没有绑定的设备");
            }
            return BackendServer.ok("获取成功", list);
        });
        api.route("device/sendGprs", r -> {
            String mac = onlineDevice(user(r), r.get("mac"));
            String text = "symbol$" + r.get("symbol") + "&sn$" + store.nextId() + "&values$" + r.opt("values");
            byte[] message = new byte[text.getBytes(StandardCharsets.UTF_8).length + 1];
            message[0] = 1;
            System.arraycopy(text.getBytes(StandardCharsets.UTF_8), 0, message, 1, message.length - 1);
            publish(mac, message);
            return BackendServer.ok("已发送", null);
        });
        api.route("device/gprsUpgrade", r -> {
            User user = user(r);
            String mac = onlineDevice(user, r.get("mac"));
            int type = "auto".equals(r.get("mode")) ? 11 : 13;
            publish(mac, packet(type, ("uid$" + user.uid + "&module$" + r.opt("module")).getBytes(StandardCharsets.UTF_8)));
            return BackendServer.ok("已下发升级", null);
        });

        // ---- timers ----
        api.route("timer/list", r -> {
            User user = user(r);
            String mac = r.get("mac");
            boundDevice(user, mac);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> timer : timers) {
                if (mac.equals(timer.get("mac")) && user.uid.equals(timer.get("uid"))) {
                    list.add(timer);
                }
            }
            return BackendServer.ok("获取成功", list);
        });
        // an empty timer_id makes a new timer
        api.route("timer/save", r -> {
            User user = user(r);
            boundDevice(user, r.get("mac"));
            Map<String, Object> timer;
            if (r.opt("timer_id").isEmpty()) {
                timer = new LinkedHashMap<>();
                timer.put("timer_id", store.nextId());
                timer.put("uid", user.uid);
                timer.put("on_off", "1");
                timers.add(timer);
            } else {
                timer = timer(user, r.get("timer_id"));
            }
            for (String key : new String[]{"type", "mac", "open_time", "open_switch", "close_time", "close_switch", "days"}) {
                timer.put(key, r.opt(key));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("timer_id", timer.get("timer_id"));
            return BackendServer.ok("保存成功", data);
        });
        api.route("timer/delete", r -> {
            timers.remove(timer(user(r), r.get("timer_id")));
            return BackendServer.ok("删除成功", null);
        });
        api.route("timer/switch", r -> {
            timer(user(r), r.get("timer_id")).put("on_off", r.get("on_off"));
            return BackendServer.ok("设置成功", null);
        });
    }

    // ---- data ----

    private Map<String, Object> credentials(User user, String errmsg) {
        user.token = Store.newToken();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("token", user.token);
        return BackendServer.ok(errmsg, data);
    }

    private User account(String username) {
        User user = users.get(username);
        if (user == null) {
            throw new BackendServer.Fail("账号不存在");
        }
        return user;
    }

    private User byUid(String uid) {
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose uid and token the request carries. */
    private User user(Request r) {
        User user = byUid(r.get("uid"));
        if (user == null || !user.token.equals(r.get("token"))) {
            throw new BackendServer.Fail(BackendServer.ERR_TOKEN, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Binds a device the cloud has seen on the broker; a second bind by the same user answers ERR_BOUND. */
    private Map<String, Object> bind(User user, String mac, String type, String name) {
        if (!states.containsKey(mac)) {
            throw new BackendServer.Fail("设备不存在");
        }
        Device device = devices.get(mac);
        if (device == null) {
            device = new Device();
            device.deviceId = store.nextId();
            device.mac = mac;
            device.type = type;
            devices.put(mac, device);
        }
        Binding binding = bindingOf(user.uid, device);
        Map<String, Object> reply;
        if (binding == null) {
            reply = BackendServer.ok("绑定成功", null);
            binding = addBinding(user, device, name);
        } else {
            reply = BackendServer.ok("设备已绑定", null);
            reply.put("errcode", ERR_BOUND);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("device_id", device.deviceId);
        data.put("id", binding.id);
        reply.put("data", data);
        return reply;
    }

    private Binding addBinding(User user, Device device, String name) {
        Binding binding = new Binding();
        binding.id = store.nextId();
        binding.uid = user.uid;
        binding.device = device;
        binding.name = name;
        bindings.add(binding);
        return binding;
    }

    private Binding binding(User user, String id) {
        for (Binding b : bindings) {
            if (b.id.equals(id) && b.uid.equals(user.uid)) {
                return b;
            }
        }
        return null;
    }

    private Binding ownBinding(User user, String id) {
        Binding binding = binding(user, id);
        if (binding == null) {
            throw new BackendServer.Fail("设备不存在");
        }
        return binding;
    }

    private Binding bindingOf(String uid, Device device) {
        for (Binding b : bindings) {
            if (b.device == device && b.uid.equals(uid)) {
                return b;
            }
        }
        return null;
    }

    /** A device the user has bound, named by its device_id or its mac. */
    private Device boundDevice(User user, String idOrMac) {
        for (Binding b : bindings) {
            if (b.uid.equals(user.uid) && (b.device.deviceId.equals(idOrMac) || b.device.mac.equals(idOrMac))) {
                return b.device;
            }
        }
        throw new BackendServer.Fail("设备不存在");
    }

    private String onlineDevice(User user, String mac) {
        boundDevice(user, mac);
        if (!"1".equals(states.get(mac))) {
            throw new BackendServer.Fail("设备不在线");
        }
        return mac;
    }

    private Map<String, Object> timer(User user, String timerId) {
        for (Map<String, Object> timer : timers) {
            if (timerId.equals(timer.get("timer_id")) && user.uid.equals(timer.get("uid"))) {
                return timer;
            }
        }
        throw new BackendServer.Fail("定时器不存在");
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange, BackendServer.Endpoint endpoint) throws IOException {
        Map<String, Object> reply;
        int status = 200;
        try {
            Request request = Request.parse(exchange, server);
            if (!appId.equals(request.params.get("appid")) || !appKey.equals(request.params.get("sign"))) {
                throw new BackendServer.Fail(BackendServer.ERR_SIGN, "应用未授权");
            }
            synchronized (store) {
                reply = endpoint.handle(request);
            }
        } catch (BackendServer.Fail fail) {
            reply = new LinkedHashMap<>();
            reply.put("errcode", fail.errcode);
            reply.put("errmsg", fail.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new LinkedHashMap<>();
            reply.put("errcode", 500);
            reply.put("errmsg", "服务器错误");
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String metaData(String manifest, String name) {
        Matcher m = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        return m.find() ? m.group(1) : "";
    }

    // ---- MQTT ----

    private static synchronized void connect(String url) {
        if (broker != null) {
            return;
        }
        try {
            broker = new MqttAsyncClient(url, "cloud-" + UUID.randomUUID().toString().substring(0, 8), new MemoryPersistence());
            broker.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    try {
                        broker.subscribe("dtcloud/device/+/state", 1);
                    } catch (Exception e) {
                        System.err.println("cloud subscribe: " + e);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    String[] parts = topic.split("/");
                    Matcher k5 = Pattern.compile("k5\\$(\\d)").matcher(new String(message.getPayload(), StandardCharsets.UTF_8));
                    if (parts.length == 4 && k5.find()) {
                        states.put(parts[2], k5.group(1));
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            broker.connect(options).waitForCompletion(3000);
        } catch (Exception e) {
            // the next server started tries again
            System.err.println("device cloud: no MQTT broker at " + url + ": " + e);
            broker = null;
        }
    }

    private static void publish(String mac, byte[] payload) {
        try {
            broker.publish("dtcloud/device/" + mac + "/cmd", payload, 1, false);
        } catch (Exception e) {
            throw new BackendServer.Fail("设备不在线");
        }
    }

    /** A LAN packet as com.bradavan.dtcloud.device.protocol.DevicePacket frames it (13-byte header). */
    private static byte[] packet(int type, byte[] body) {
        try {
            CRC32 crc = new CRC32();
            crc.update(body);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(type);
            out.writeByte(1);
            out.writeInt(13 + body.length);
            out.writeShort((int) (crc.getValue() >>> 16));
            out.writeInt(0);
            out.write(body);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
