/*
 * The constructor builds the link packet once, and execute resends it on a fixed schedule. execute
 * blocks its calling thread and waits on the socket for replies between sends. Each reply is
 * parsed through ReceivePacket and deduplicated by mac, so the listener hears about each device
 * once per execute. cancel may come from another thread: it sets the flag and closes the socket,
 * which breaks a blocked receive and ends execute.
 */
package com.bradavan.dtcloud.device.deviceconnect.esptouch.task;

import android.content.Context;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.R;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.info.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.esptouch.EspTouchResult;
import com.bradavan.dtcloud.esptouch.TouchListener;
import com.bradavan.dtcloud.esptouch.TouchResult;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 配网包的收发：每隔 getIntervalMillis 向局域网广播地址（config_lan_broadcast_address）的设备端口发配网包
 * （DevicePacket.TYPE_LINK，正文 "cmd$方式&ssid$…&bssid$…&pwd$…&hidden$0|1"）。每个回复的设备（正文为其信息）
 * 成为一个成功的 EspTouchResult（bssid 为设备 mac）交给监听者；够数、超时或 cancel 时 execute 返回。
 * 一个也没有时返回一个不成功的结果（cancel 时标为已取消）。
 */
public class TouchTaskRunner {

    private static final String TAG = "TouchTaskRunner";

    private final byte[] packet;

    private final TaskParameter parameter;

    /**
     * Volatile because cancel is called from a thread other than the one running execute.
     */
    private volatile boolean cancelled = false;

    /**
     * Held in a field so cancel can close it; closing the socket makes a waiting receive throw.
     */
    private volatile DatagramSocket socket;

    private TouchListener listener;

    public TouchTaskRunner(String apSsid, String apBssid, String apPassword, Context context, TaskParameter parameter, boolean isSsidHidden) {
        this.parameter = parameter;
        DevicePacket link = new DevicePacket();
        link.type = DevicePacket.TYPE_LINK;
        // Example with mode "hf", ssid "Home", an empty bssid and password "pw":
        // cmd$hf&ssid$Home&bssid$&pwd$pw&hidden$0. Values are inserted unescaped.
        link.data = ("cmd$" + parameter.getLinkMode() + "&ssid$" + apSsid + "&bssid$" + apBssid + "&pwd$" + apPassword
                + "&hidden$" + (isSsidHidden ? 1 : 0)).getBytes();
        packet = link.toBytes();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
        if (socket != null) {
            socket.close();
        }
    }

    public List<TouchResult> execute(int expectTaskResultCount) {
        List<TouchResult> results = new ArrayList<TouchResult>();
        // Macs already reported in this run; a repeat reply from the same device is ignored.
        HashSet<String> macs = new HashSet<String>();
        try {
            socket = new DatagramSocket();
            InetAddress address = InetAddress.getByName(DtCloudManager.getApplicationContex().getString(R.string.config_lan_broadcast_address));
            // The deadline counts from the start of this call, not from construction.
            long end = System.currentTimeMillis() + parameter.getTimeoutMillis();
            // Zero makes the first pass send at once.
            long nextSend = 0;
            // The loop stops on cancel, on reaching the expected count, or at the deadline; an
            // expected count of 0 or less ends before any send.
            while (!cancelled && results.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
                long now = System.currentTimeMillis();
                if (now >= nextSend) {
                    socket.send(new DatagramPacket(packet, packet.length, address, parameter.getTargetPort()));
                    // With a 1000 ms interval, a send at t=0 schedules the next one for t=1000.
                    nextSend = now + parameter.getIntervalMillis();
                }
                // Waiting only until the next send keeps the schedule: a reply at t=300 leaves a
                // 700 ms wait. The floor of 1 avoids 0, which as a socket timeout means waiting
                // forever.
                socket.setSoTimeout((int) Math.max(1, nextSend - now));
                DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                try {
                    // A timeout just returns to the top of the loop, which sends if a send is due.
                    socket.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Trimmed to the received length because parse compares the length field with the
                // array length, and the buffer is 1024 bytes.
                ReceivePacket reply = new ReceivePacket(Arrays.copyOf(in.getData(), in.getLength()), new LogTracker(TAG));
                DeviceBasicInfo info = null;
                try {
                    reply.parse();
                    info = reply.toDeviceBasicInfo(reply.body);
                } catch (IOException e) {
                    // A malformed reply is logged and skipped, and info stays null.
                    Logger.log(TAG, "bad reply : " + e);
                }
                // toDeviceBasicInfo returns null when there is no mac, so every counted result has
                // one.
                if (info != null && macs.add(info.getMac())) {
                    EspTouchResult result = new EspTouchResult(true, info.getMac(), in.getAddress());
                    results.add(result);
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            }
        } catch (Exception e) {
            // Also reached when cancel closes the socket during receive; any results already
            // gathered are kept.
            Logger.log(TAG, "touch error : " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        // The list is never empty: with no device it holds one unsuccessful result, whose
        // cancelled mark is the flag's value.
        if (results.isEmpty()) {
            EspTouchResult result = new EspTouchResult(false, null, null);
            result.setCancelled(cancelled);
            results.add(result);
        }
        return results;
    }
}
