/*
 * Performs one request-reply exchange over UDP per send call, each on a new thread with its own
 * socket on a free local port, so concurrent sends neither share a port nor block the caller.
 * DeviceRegistry parses the raw reply and returns the packet whose body becomes the text passed to
 * onData. Both listener methods run on that sender thread.
 */
package com.bradavan.dtcloud.device.protocol;

import com.bradavan.dtcloud.device.info.DeviceRegistry;
import com.bradavan.dtcloud.device.info.packet.ReceivePacket;
import com.bradavan.dtcloud.util.LogTracker;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * 局域网发送：把包发到设备 IP 的 DevicePacket.DEVICE_PORT，等设备的回复（最多 REPLY_TIMEOUT 毫秒）。
 * 回复先交给 DeviceRegistry（其中的用户数据由此分发），再以正文文本交给 onData；没有回复时 onError(404)。
 */
public class NearMessageSender {

    private static final String TAG = "NearMessageSender";

    /**
     * Milliseconds that receive waits before a SocketTimeoutException, which ends in onError.
     */
    private static final int REPLY_TIMEOUT = 3000;

    public static final int ERROR_NO_REPLY = 404;

    private static NearMessageSender instance;

    public interface DeviceOperationListener {

        void onData(String mac, String operate);

        void onError(int errorCode);
    }

    public static synchronized NearMessageSender getInstance() {
        if (instance == null) {
            instance = new NearMessageSender();
        }
        return instance;
    }

    public void send(final String mac, final String ip, final byte[] packet, final DeviceOperationListener listener) {
        new Thread(TAG) {
            @Override
            public void run() {
                LogTracker logger = new LogTracker(TAG);
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(REPLY_TIMEOUT);
                    socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(ip), DevicePacket.DEVICE_PORT));
                    // Replies longer than 1024 bytes are truncated by the socket; copyOf keeps
                    // only the received length.
                    DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(in);
                    ReceivePacket reply = DeviceRegistry.getInstance().handleData(Arrays.copyOf(in.getData(), in.getLength()), logger);
                    listener.onData(mac, new String(reply.body, "UTF-8"));
                } catch (Exception e) {
                    logger.append(mac + " " + ip + " : " + e);
                    listener.onError(ERROR_NO_REPLY);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                    logger.print();
                }
            }
        }.start();
    }
}
