/*
 * STAND-IN for the smart-home gateway (the Wi-Fi hub the app links) and its sub-devices. It is not the
 * maker's firmware: a plain program on this machine that speaks the two paths of the dtcloud SDK, so the
 * app's own code runs end to end.
 *  - Cloud path: MQTT through the broker of config.xml (config_mqtt_broker), on the topics of
 *    com.bradavan.dtcloud.push.DTService: commands arrive on dtcloud/device/{mac}/cmd, replies go to
 *    dtcloud/device/{mac}/msg, and dtcloud/device/{mac}/state holds "k1$mac&k5$1" (retained; "k5$0" as will).
 *  - LAN path (when started near): UDP on config_lan_broadcast_address:8090 with the 13-byte header of
 *    com.bradavan.dtcloud.device.protocol.DevicePacket. It answers discovery (type 1) and provisioning
 *    (type 3) with its info "mac$…&ip$…&type$0", keep-alives (type 2) and every 10 s with a heartbeat to
 *    port 8091, and user data (type 15) with a type-15 reply to the sender: its mac (8 bytes) + the reply.
 *  - Messages (both paths): a version byte, then v2 = symbol(2) sn(2) frame, or v1 = text
 *    "symbol$…&sn$…&values$<frame hex>". Symbol 1001 carries an app frame
 *    AA | sub-device mac(8) | 01 | type | cmd | len | body | FEBB; the reply is symbol 1801 with the same sn
 *    and the frame with 02. reply() answers each command (cmd byte) with the frames the screen that sent it
 *    reads, one small method a command: FA state query, C2 search, 5D remove, EE pairing code, F4 flip;
 *    the other sub-devices' commands and state (ui/home's screens) are DeviceCommands'.
 *  - Reports: a sub-device's event (the lock opened, a wrong password) goes to the backend on
 *    dtcloud/device/{mac}/report as "mac$<sub-device>&event$…".
 * Run: java -cp <test classes>:<paho jar> stub.gateway.Gateway [mac] [--remote]  (from the repo root);
 * tests use Gateway.start(mac, near) and stop().
 */
package stub.gateway;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class Gateway {

    public static final String DEFAULT_MAC = "a1b2c3d4e5f60001";
    /** The gateway's device type: 0, the smart-home box (DeviceType.DEVICE_TYPE_BOX), which the app provisions (Constants.DEVICE_TYPE_ID). */
    public static final int TYPE = 0;
    static final int DEVICE_PORT = 8090;
    static final int APP_PORT = 8091;
    static final int HEARTBEAT_MILLIS = 10_000;

    /** The app's frames to the gateway itself (search, pairing code) carry this mac. */
    static final String BROADCAST = "fefefefefefefefe";

    /** Sub-devices, one of each type the screens control: mac → type and state (a switch: one byte a key). */
    final Map<String, SubDevice> devices = new LinkedHashMap<>();
    /** Panel keys', double switches' and sensors' settings, and the infrared host's learned keys. */
    final Settings settings = new Settings();
    /** What the other sub-devices do with the screens' commands (ui/home). */
    final DeviceCommands commands = new DeviceCommands(this);
    private volatile int panId = -1;

    private final String mac;
    private final String host;
    private MqttAsyncClient mqtt;
    private DatagramSocket udp;
    private volatile boolean running = true;

    static class SubDevice {
        final int type;
        final byte[] state;

        SubDevice(int type, int... state) {
            this.type = type;
            this.state = new byte[state.length];
            for (int i = 0; i < state.length; i++) {
                this.state[i] = (byte) state[i];
            }
        }
    }

    Gateway(String mac, String host) {
        this.mac = mac;
        this.host = host;
        devices.put("00124b0001a10001", new SubDevice(1, 1));          // 一路开关, on
        devices.put("00124b0001a10002", new SubDevice(2, 1, 0));       // 两路开关
        devices.put("00124b0001a10003", new SubDevice(3, 0, 1, 0));    // 三路开关
        devices.put("00124b0001a10008", new SubDevice(8));             // 四路窗帘
        devices.put("00124b0001a10009", new SubDevice(9));             // 红外转发器
        devices.put("00124b0001a1000a", new SubDevice(10));            // 插座
        devices.put("00124b0001a1000b", new SubDevice(11));            // 门锁
        devices.put("00124b0001a1000c", new SubDevice(12));            // 背景音乐
        devices.put("00124b0001a1000d", new SubDevice(13));            // 窗帘开关
        devices.put("00124b0001a1000e", new SubDevice(14));            // 单路窗帘
        devices.put("00124b0001a1000f", new SubDevice(15));            // 双路窗帘
        devices.put("00124b0001a10012", new SubDevice(18));            // 电力计量插座
        devices.put("00124b0001a10026", new SubDevice(38));            // 彩灯
        devices.put("00124b0001a10013", new SubDevice(19));            // 四键情景开关
        devices.put("00124b0001a10015", new SubDevice(21));            // 双控双键开关
        devices.put("00124b0001a1001d", new SubDevice(29));            // 门磁
    }

    /** Starts on the settings of src/main/res/values/config.xml; near = also on the LAN. Returns once connected. */
    public static Gateway start(String mac, boolean near) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
        Gateway gateway = new Gateway(mac, setting(config, "config_lan_broadcast_address"));
        gateway.startMqtt(setting(config, "config_mqtt_broker"));
        if (near) {
            gateway.startUdp();
        }
        return gateway;
    }

    static String setting(String config, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(config);
        if (!m.find()) {
            throw new IllegalStateException(name + " missing in config.xml");
        }
        return m.group(1).trim();
    }

    /** The pairing code (PAN id) last set with EE, -1 before. */
    public int pairingCode() {
        return panId;
    }

    /** Whether key (1-based) of that switch is on. */
    public boolean keyOn(String subMac, int key) {
        return devices.get(subMac).state[key - 1] == 1;
    }

    /** Whether that infrared host has sent this learned key (outside matching). */
    public boolean infraredSent(String hostMac, int key) {
        synchronized (settings) {
            return settings.sent.contains(hostMac + "/" + key);
        }
    }

    public void stop() {
        running = false;
        if (udp != null) {
            udp.close();
        }
        try {
            mqtt.publish(topic("state"), ("k1$" + mac + "&k5$0").getBytes(StandardCharsets.UTF_8), 1, true).waitForCompletion(2000);
            mqtt.disconnect().waitForCompletion(2000);
            mqtt.close();
        } catch (Exception e) {
            System.err.println("gateway stop: " + e);
        }
    }

    /** Reports a sub-device's event (the lock's "open" or "wrong_password") to the backend, on dtcloud/device/{mac}/report. */
    void report(String subMac, String event) {
        try {
            mqtt.publish(topic("report"), ("mac$" + subMac + "&event$" + event).getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            System.err.println("gateway report: " + e);
        }
    }

    String topic(String kind) {
        return "dtcloud/device/" + mac + "/" + kind;
    }

    // ---- cloud path ----

    private void startMqtt(String broker) throws Exception {
        mqtt = new MqttAsyncClient(broker, "gateway-" + mac, new MemoryPersistence());
        mqtt.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.err.println("gateway mqtt lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                try {
                    if (Firmware.fromCloud(mac, message.getPayload(), b -> mqtt.publish(topic("msg"), packet(Firmware.PROGRESS, b), 1, false))) return;
                    for (byte[] reply : answer(message.getPayload())) {
                        mqtt.publish(topic("msg"), reply, 1, false);
                    }
                } catch (Exception e) {
                    System.err.println("gateway mqtt message: " + e);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        options.setWill(topic("state"), ("k1$" + mac + "&k5$0").getBytes(StandardCharsets.UTF_8), 1, true);
        mqtt.connect(options).waitForCompletion(5000);
        mqtt.subscribe(topic("cmd"), 1).waitForCompletion(5000);
        mqtt.publish(topic("state"), ("k1$" + mac + "&k5$1").getBytes(StandardCharsets.UTF_8), 1, true).waitForCompletion(5000);
    }

    // ---- messages and frames ----

    /** The encoded replies to an encoded message, one a reply frame (none when there is none). */
    List<byte[]> answer(byte[] message) {
        List<byte[]> replies = new ArrayList<>();
        if (message.length >= 5 && message[0] == 2 && message[1] == 0x10 && message[2] == 0x01) {
            for (byte[] reply : reply(Arrays.copyOfRange(message, 5, message.length))) {
                ByteBuffer out = ByteBuffer.allocate(5 + reply.length);
                out.put((byte) 2).put((byte) 0x18).put((byte) 0x01).put(message[3]).put(message[4]).put(reply);
                replies.add(out.array());
            }
        } else if (message.length > 1 && message[0] == 1) {
            Map<String, String> text = pairs(new String(message, 1, message.length - 1, StandardCharsets.UTF_8));
            if ("1001".equals(text.get("symbol"))) {
                for (byte[] reply : reply(fromHex(text.get("values")))) {
                    byte[] body = ("symbol$1801&sn$" + text.get("sn") + "&values$" + hex(reply)).getBytes(StandardCharsets.UTF_8);
                    byte[] out = new byte[body.length + 1];
                    out[0] = 1;
                    System.arraycopy(body, 0, out, 1, body.length);
                    replies.add(out);
                }
            }
        }
        return replies;
    }

    /** The reply frames to an app frame, in order (none when it is not one or not answered). */
    List<byte[]> reply(byte[] frame) {
        int n = frame.length;
        if (n < 15 || frame[0] != (byte) 0xAA || frame[9] != 1 || frame[n - 2] != (byte) 0xFE || frame[n - 1] != (byte) 0xBB) {
            return Collections.emptyList();
        }
        String subMac = hex(Arrays.copyOfRange(frame, 1, 9));
        byte[] body = Arrays.copyOfRange(frame, 13, Math.min(n - 2, 13 + (frame[12] & 0xFF)));
        List<byte[]> answered = commands.replies(subMac, frame[10] & 0xFF, frame[11] & 0xFF, body);
        if (answered != null) {
            return answered;
        }
        switch (frame[11] & 0xFF) {
            case 0xFA:
                return one(state(subMac));
            case 0xC2:
                return search();
            case 0x5D:
                return one(remove(subMac, frame[10] & 0xFF));
            case 0xEE:
                return one(pairingCode(body));
            case 0xF4:
                return one(flip(subMac, body));
            default:
                return one(settings.reply(subMac, frame[10] & 0xFF, frame[11] & 0xFF, body));
        }
    }

    private static List<byte[]> one(byte[] frame) {
        return frame == null ? Collections.<byte[]>emptyList() : Collections.singletonList(frame);
    }

    /** FA: a switch's key/state pairs 01 s1 02 s2 … (01 on, 00 off), as SwitchActivity and LivingRoomFragment read them. */
    byte[] state(String subMac) {
        SubDevice device = devices.get(subMac);
        if (device == null || device.type < 1 || device.type > 3) {
            return null;
        }
        byte[] status = new byte[device.state.length * 2];
        for (int i = 0; i < device.state.length; i++) {
            status[2 * i] = (byte) (i + 1);
            status[2 * i + 1] = device.state[i];
        }
        return frame(subMac, device.type, 0xFA, status);
    }

    /** C2: each sub-device reports itself, body = its type (DeviceMangActivity reads the C2 replies). */
    List<byte[]> search() {
        List<byte[]> found = new ArrayList<>();
        for (Map.Entry<String, SubDevice> device : devices.entrySet()) {
            found.add(frame(device.getKey(), device.getValue().type, 0xC2, new byte[]{(byte) device.getValue().type}));
        }
        return found;
    }

    /** 5D: the sub-device leaves the gateway; body 01 when it was there, 00 when not (DeviceActivity). */
    byte[] remove(String subMac, int type) {
        return frame(subMac, type, 0x5D, new byte[]{(byte) (devices.remove(subMac) != null ? 1 : 0)});
    }

    /** EE: keeps the pairing code (one byte, 0-15); body code 01, byte 1 not 0 is success (GatewayCodeFragment). */
    byte[] pairingCode(byte[] body) {
        if (body.length != 1) {
            return frame(BROADCAST, TYPE, 0xEE, new byte[]{0, 0});
        }
        panId = body[0];
        System.out.println("gateway pairing code: " + panId);
        return frame(BROADCAST, TYPE, 0xEE, new byte[]{body[0], 1});
    }

    /** F4: flips key body[0] (1-based) of a switch; the reply is its new state, as FA. */
    byte[] flip(String subMac, byte[] body) {
        SubDevice device = devices.get(subMac);
        if (device == null || body.length < 1 || body[0] < 1 || body[0] > device.state.length) {
            return null;
        }
        device.state[body[0] - 1] ^= 1;
        return state(subMac);
    }

    static byte[] frame(String subMac, int type, int cmd, byte[] body) {
        ByteBuffer out = ByteBuffer.allocate(15 + body.length);
        out.put((byte) 0xAA).put(fromHex(subMac)).put((byte) 2).put((byte) type).put((byte) cmd).put((byte) body.length).put(body);
        out.put((byte) 0xFE).put((byte) 0xBB);
        return out.array();
    }

    // ---- LAN path ----

    private void startUdp() throws IOException {
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(host, DEVICE_PORT));
        Thread receiver = new Thread(this::receiveLoop, "gateway-udp");
        receiver.setDaemon(true);
        receiver.start();
        Thread heartbeat = new Thread(() -> {
            while (running) {
                try {
                    sendPacket(2, info(), new InetSocketAddress(host, APP_PORT));
                    Thread.sleep(HEARTBEAT_MILLIS);
                } catch (Exception e) {
                    return;
                }
            }
        }, "gateway-heartbeat");
        heartbeat.setDaemon(true);
        heartbeat.start();
    }

    byte[] info() {
        return ("mac$" + mac + "&ip$" + host + "&type$" + TYPE).getBytes(StandardCharsets.UTF_8);
    }

    private void receiveLoop() {
        while (running) {
            try {
                DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                udp.receive(in);
                byte[] data = Arrays.copyOf(in.getData(), in.getLength());
                byte[] body = parse(data);
                int type = ByteBuffer.wrap(data).getShort();
                InetSocketAddress sender = (InetSocketAddress) in.getSocketAddress();
                if (type == 1 || type == 3) {
                    if (type == 3) {
                        System.out.println("gateway provisioned: " + new String(body, StandardCharsets.UTF_8));
                    }
                    sendPacket(type, info(), sender);
                } else if (Firmware.isUpgrade(type)) {
                    Firmware.take(mac, info(), b -> sendPacket(type, b, sender), b -> sendPacket(Firmware.PROGRESS, b, new InetSocketAddress(host, APP_PORT)));
                } else if (type == 2) {
                    sendPacket(2, info(), new InetSocketAddress(sender.getAddress(), APP_PORT));
                } else if (type == 15) {
                    // the first reply answers the sender, which waits for one; the rest go to the app's port
                    InetSocketAddress to = sender;
                    for (byte[] reply : answer(body)) {
                        ByteBuffer out = ByteBuffer.allocate(8 + reply.length).put(fromHex(mac)).put(reply);
                        sendPacket(15, out.array(), to);
                        to = new InetSocketAddress(sender.getAddress(), APP_PORT);
                    }
                }
            } catch (Exception e) {
                if (running) {
                    System.err.println("gateway udp: " + e);
                }
            }
        }
    }

    /** The body of a LAN packet; throws when its length or checksum is wrong. */
    static byte[] parse(byte[] data) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(data);
        in.getShort();
        in.get();
        if (data.length < 13 || in.getInt() != data.length) {
            throw new IOException("bad length");
        }
        byte[] body = Arrays.copyOfRange(data, 13, data.length);
        if (!hex(Arrays.copyOfRange(data, 7, 9)).equals(crc(body).substring(0, 4))) {
            throw new IOException("bad checksum");
        }
        return body;
    }

    static byte[] packet(int type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(type);
        out.writeByte(1);
        out.writeInt(13 + body.length);
        out.write(fromHex(crc(body).substring(0, 4)));
        out.writeInt(0);
        out.write(body);
        return bytes.toByteArray();
    }

    private void sendPacket(int type, byte[] body, InetSocketAddress to) throws IOException {
        byte[] data = packet(type, body);
        udp.send(new DatagramPacket(data, data.length, to));
    }

    // ---- helpers ----

    static String crc(byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(body);
        return String.format("%08x", crc.getValue());
    }

    static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int split = pair.indexOf('$');
            if (split > 0) {
                map.put(pair.substring(0, split), pair.substring(split + 1));
            }
        }
        return map;
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xFF));
        }
        return s.toString();
    }

    static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static void main(String[] args) throws Exception {
        String mac = args.length > 0 && !args[0].startsWith("--") ? args[0] : DEFAULT_MAC;
        boolean near = !Arrays.asList(args).contains("--remote");
        Gateway gateway = start(mac, near);
        System.out.println("gateway " + mac + " on " + gateway.host + (near ? " (LAN and MQTT)" : " (MQTT only)")
                + ", sub-devices " + gateway.devices.keySet());
        Runtime.getRuntime().addShutdownHook(new Thread(gateway::stop));
        Thread.currentThread().join();
    }
}
