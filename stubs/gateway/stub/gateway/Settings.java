/*
 * Part of the STAND-IN for the smart-home gateway (see Gateway): what the gateway keeps for its sub-devices' settings,
 * and its infrared host's learning. Not the maker's firmware; the frames are the ones the app's screens build and read.
 *  - Scene-switch panel: 07 writes one key's list (N, 01, eight 10-byte slots: mac, key, switch; FE for a free slot),
 *    08 (N) reads it back the same way; 07 is answered 01.
 *  - Double-control switch: 02 binds a button (switch mac, N, key mac, key), 06 (N) reads that binding back (18 bytes,
 *    or just N when the button is unbound); 02 is answered 01.
 *  - Sensor linkage: 03 writes a sensor's list (sensor mac, 00, 01, eight slots as above), 04 (sensor mac) reads it back;
 *    03 is answered 01. These frames carry no sub-device mac (FE…), the sensor's mac is in the body.
 *  - Infrared host: D1 enters matching, D2 leaves it (both answered 01); D0 (key) while matching learns the key and
 *    answers 01; outside matching it sends the key: 01 when learned (printed and kept in sent), 00 when not.
 */
package stub.gateway;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Settings {

    private static final int SLOTS = 80;

    /** "cmd/mac/N" → the body written */
    private final Map<String, byte[]> kept = new HashMap<>();
    /** infrared hosts in matching mode */
    private final Set<String> matching = new HashSet<>();
    /** "host mac/key" of the keys learned */
    private final Set<String> learned = new HashSet<>();
    /** "host mac/key" of the learned keys sent outside matching */
    final Set<String> sent = new HashSet<>();

    /** The reply frame to a settings or infrared command, or null when the frame is none of them. */
    synchronized byte[] reply(String subMac, int type, int cmd, byte[] body) {
        byte[] ok = {1};
        switch (cmd) {
            case 0x07:
                kept.put("07/" + subMac + "/" + body[0], Arrays.copyOfRange(body, 2, 2 + SLOTS));
                return Gateway.frame(subMac, type, cmd, ok);
            case 0x08:
                return Gateway.frame(subMac, type, cmd, concat(new byte[]{body[0], 1}, slots("07/" + subMac + "/" + body[0])));
            case 0x02:
                kept.put("02/" + subMac + "/" + body[8], body.clone());
                return Gateway.frame(subMac, type, cmd, ok);
            case 0x06:
                byte[] bound = kept.get("02/" + subMac + "/" + body[0]);
                return Gateway.frame(subMac, type, cmd, bound != null ? bound : new byte[]{body[0]});
            case 0x03:
                kept.put("03/" + Gateway.hex(Arrays.copyOf(body, 8)), Arrays.copyOfRange(body, 10, 10 + SLOTS));
                return Gateway.frame(subMac, type, cmd, ok);
            case 0x04:
                byte[] head = Arrays.copyOf(Arrays.copyOf(body, 8), 10);
                head[9] = 1;
                return Gateway.frame(subMac, type, cmd, concat(head, slots("03/" + Gateway.hex(Arrays.copyOf(body, 8)))));
            case 0xD1:
                matching.add(subMac);
                return Gateway.frame(subMac, type, cmd, ok);
            case 0xD2:
                matching.remove(subMac);
                return Gateway.frame(subMac, type, cmd, ok);
            case 0xD0:
                String key = subMac + "/" + (body[0] & 0xFF);
                if (matching.contains(subMac)) {
                    learned.add(key);
                } else if (learned.contains(key)) {
                    sent.add(key);
                    System.out.println("gateway infrared host " + subMac + " sends key " + (body[0] & 0xFF));
                }
                return Gateway.frame(subMac, type, cmd, new byte[]{(byte) (learned.contains(key) ? 1 : 0)});
            default:
                return null;
        }
    }

    private byte[] slots(String name) {
        byte[] slots = kept.get(name);
        if (slots == null) {
            slots = new byte[SLOTS];
            Arrays.fill(slots, (byte) 0xFE);
        }
        return slots;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
