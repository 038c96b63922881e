/*
 * Part of the gateway STAND-IN (see Gateway): what its sub-devices do with the app's commands, and the
 * reply frames the app's screens read (ui/home; a switch's FA/F4 are Gateway's). Each sub-device keeps its state until the app changes it:
 *  - switch and curtain timers (S3 frames, the device's mac in the body): 0A lists a device's timers, one
 *    0A reply each (17 bytes: mac, 00, on, week, hour, minute, 4 key actions; an empty slot when none);
 *    09 sets one (body[8] 0) or deletes it (body[8] 1) and answers body[8] = 1 set, 2 deleted, 3 full;
 *  - curtains (96 0A00 open, 0B00 pause, 0C00 close) and the 4-way curtain (F4 01..04): the last order;
 *  - the colour light: F0 on, F1 off, 4C key R G B, 4D asks the colour, FA asks on/off;
 *  - the door lock: EB with the password's digits opens only with the lock's password (PASSWORD); each
 *    opening and each wrong password is reported to the backend (Gateway.report);
 *  - the power-metering socket: 9C requests "00 cmd len(2) data", 9D replies "00 00 cmd len(2) data":
 *    02 state, 13 switch, 01 readings, 03 price and load, 04 sets them, 08 the 9 timers, 09 writes them;
 *  - background music: 94 key, answered with the same key.
 */
package stub.gateway;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DeviceCommands {

    /** The password the door lock holds. */
    static final String PASSWORD = "123456";
    static final int MAX_TIMERS = 8;
    private static final String NO_MAC = "fefefefefefefefe";

    private final Gateway gateway;
    /** mac → the 17-byte timers of that device */
    private final Map<String, List<byte[]>> timers = new HashMap<>();
    /** mac → the last order (curtains, music) or on/off (colour light) */
    private final Map<String, Integer> last = new HashMap<>();
    /** colour light mac → R G B */
    private final Map<String, byte[]> colours = new HashMap<>();
    private final Map<String, Socket> sockets = new HashMap<>();

    static class Socket {
        boolean on;
        String price = "0060";   // 00.60 元/度
        String load = "200000";  // 2000.00 W
        byte[] timers = new byte[45];
    }

    DeviceCommands(Gateway gateway) {
        this.gateway = gateway;
    }

    /** The reply frames to a command, or null when it is not one of these. */
    synchronized List<byte[]> replies(String subMac, int type, int cmd, byte[] body) {
        Gateway.SubDevice device = gateway.devices.get(subMac);
        if (cmd == 0x0A || cmd == 0x09) {
            return timer(subMac, cmd, body);
        }
        if (device == null) {
            return null;
        }
        type = device.type;
        switch (cmd) {
            case 0xF4:
                if (type != 8 || body.length < 1) {
                    return null;  // a switch key: Gateway.flip
                }
                last.put(subMac, body[0] & 0xFF);
                return one(subMac, type, cmd, body);
            case 0xFA:
                if (type != 38) {
                    return null;  // a switch: Gateway.state
                }
                return one(subMac, type, cmd, new byte[]{1, (byte) last.getOrDefault(subMac, 0).intValue()});
            case 0xF0:
            case 0xF1:
                last.put(subMac, cmd == 0xF0 ? 1 : 0);
                return one(subMac, type, 0xFA, new byte[]{1, (byte) (cmd == 0xF0 ? 1 : 0)});
            case 0x4C:
                colours.put(subMac, Arrays.copyOfRange(body, 1, 4));
                return one(subMac, type, cmd, body);
            case 0x4D:
                byte[] rgb = colours.getOrDefault(subMac, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
                return one(subMac, type, cmd, new byte[]{0, rgb[0], rgb[1], rgb[2]});
            case 0x96:
            case 0x94:
                last.put(subMac, body.length > 0 ? body[body.length - 1] & 0xFF : 0);
                return one(subMac, type, cmd, body);
            case 0xEB:
                return unlock(subMac, type, body);
            case 0x9C:
                return socket(subMac, type, body);
            default:
                return null;
        }
    }

    private List<byte[]> unlock(String subMac, int type, byte[] digits) {
        StringBuilder typed = new StringBuilder();
        for (byte d : digits) {
            typed.append((char) ('0' + d));
        }
        boolean right = PASSWORD.contentEquals(typed);
        gateway.report(subMac, right ? "open" : "wrong_password");
        return one(subMac, type, 0xEB, new byte[]{(byte) (right ? 1 : 0)});
    }

    private List<byte[]> timer(String subMac, int cmd, byte[] body) {
        if (body.length < 8) {
            return null;
        }
        String mac = Gateway.hex(Arrays.copyOfRange(body, 0, 8));
        List<byte[]> list = timers.computeIfAbsent(mac, m -> new ArrayList<>());
        List<byte[]> replies = new ArrayList<>();
        if (cmd == 0x0A) {
            for (byte[] t : list) {
                replies.add(Gateway.frame(subMac, 0xFE, cmd, t));
            }
            if (list.isEmpty()) {
                byte[] empty = Arrays.copyOf(body, 17);
                Arrays.fill(empty, 8, 17, (byte) 0xFE);
                replies.add(Gateway.frame(subMac, 0xFE, cmd, empty));
            }
            return replies;
        }
        if (body.length != 17) {
            return null;
        }
        byte[] reply = body.clone();
        byte[] found = null;
        for (byte[] t : list) {
            if (Arrays.equals(Arrays.copyOfRange(t, 10, 17), Arrays.copyOfRange(body, 10, 17))) {
                found = t;
            }
        }
        if (body[8] == 1) {
            list.remove(found);
            reply[8] = (byte) (found != null ? 2 : 0);
        } else if (found != null) {
            found[9] = body[9];
            reply[8] = 1;
        } else if (list.size() >= MAX_TIMERS) {
            reply[8] = 3;
        } else {
            byte[] t = body.clone();
            list.add(t);
            reply[8] = 1;
        }
        return one(subMac, 0xFE, cmd, reply);
    }

    private List<byte[]> socket(String subMac, int type, byte[] body) {
        if (body.length < 4) {
            return null;
        }
        Socket socket = sockets.computeIfAbsent(subMac, m -> new Socket());
        int cmd = body[1] & 0xFF;
        byte[] data = Arrays.copyOfRange(body, 4, body.length);
        String reply;
        switch (cmd) {
            case 0x02:
                reply = socket.on ? "0101" : "0000";
                break;
            case 0x13:
                socket.on = data.length > 0 && data[0] == 1;
                reply = "00";
                break;
            case 0x01:
                // voltage 220.000 V, current and power while on, power factor, energy 12.34 kWh, its cost
                long cost = 1234L * Integer.parseInt(socket.price) / 100;
                reply = "220000" + (socket.on ? "000450" + "099000" : "000000" + "000000") + "0950"
                        + "00001234" + String.format("%010d", cost) + "0000000000000000";
                break;
            case 0x03:
                reply = socket.price + socket.load;
                break;
            case 0x04:
                String digits = Gateway.hex(data);
                socket.price = digits.substring(0, 4);
                socket.load = digits.substring(4, 10);
                reply = "00";
                break;
            case 0x08:
                reply = Gateway.hex(socket.timers);
                break;
            case 0x09:
                if (data.length != 45) {
                    reply = "01";
                } else {
                    socket.timers = data;
                    reply = "00";
                }
                break;
            default:
                return null;
        }
        byte[] bytes = Gateway.fromHex(reply);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(cmd);
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return one(subMac, type, 0x9D, out.toByteArray());
    }

    private static List<byte[]> one(String subMac, int type, int cmd, byte[] body) {
        return Collections.singletonList(Gateway.frame(subMac, type, cmd, body));
    }
}
