/*
 * Part of the gateway STAND-IN (see Gateway): the gateway as a device that takes a firmware upgrade. There is
 * no firmware here; the stand-in goes through the steps a device reports.
 *  - The command is the LAN packet of com.bradavan.dtcloud.device.protocol.DeviceFirmwareUpgradeRequest:
 *    type 11 (auto) or 13 (manual), body "uid$…&module$…". On the LAN it comes to port 8090 and is answered
 *    at once, to its sender, with the same type and the gateway's info (the upgrade is accepted); from the
 *    device cloud (GPRS upgrade) the same packet comes on dtcloud/device/{mac}/cmd.
 *  - Then progress 25, 50, 75, 100 as packets of type 12, body "mac$…&progress$…", STEP_MILLIS apart: to the
 *    app's port 8091 on the LAN, on dtcloud/device/{mac}/msg from the cloud.
 */
package stub.gateway;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class Firmware {

    static final int AUTO = 11;
    static final int MANUAL = 13;
    static final int PROGRESS = 12;
    static final int STEP_MILLIS = 200;

    /** Sends one packet body (of the type the caller chose). */
    interface Out {
        void send(byte[] body) throws Exception;
    }

    private Firmware() {
    }

    static boolean isUpgrade(int type) {
        return type == AUTO || type == MANUAL;
    }

    /** A LAN upgrade command: accepted at once, progress to follow. */
    static void take(String mac, byte[] info, Out accept, Out progress) throws Exception {
        accept.send(info);
        report(mac, progress);
    }

    /** A payload from the cloud: true when it was an upgrade packet, which is then taken. */
    static boolean fromCloud(String mac, byte[] payload, Out progress) {
        try {
            if (payload.length < 13 || !isUpgrade(ByteBuffer.wrap(payload).getShort())) {
                return false;
            }
            System.out.println("gateway upgrade from the cloud: " + new String(Gateway.parse(payload), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
        report(mac, progress);
        return true;
    }

    private static void report(String mac, Out progress) {
        Thread flashing = new Thread(() -> {
            try {
                for (int done = 25; done <= 100; done += 25) {
                    Thread.sleep(STEP_MILLIS);
                    progress.send(("mac$" + mac + "&progress$" + done).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                System.err.println("gateway upgrade: " + e);
            }
        }, "gateway-upgrade");
        flashing.setDaemon(true);
        flashing.start();
    }
}
