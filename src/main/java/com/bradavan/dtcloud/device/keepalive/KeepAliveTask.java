/*
 * start runs a worker thread that builds one heartbeat packet and sends it every 10 seconds until
 * stop. stop may be called from any thread: it sets the volatile flag and interrupts the sleep, so
 * the thread ends promptly and closes its socket. stopped is never reset, so a stopped instance
 * sends nothing if it is started again.
 */
package com.bradavan.dtcloud.device.keepalive;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.R;
import com.bradavan.dtcloud.config.Defaults;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 心跳包：每 10 秒向局域网广播地址（config_lan_broadcast_address）的设备端口发一个心跳请求，
 * 设备以心跳回复到 8091（BroadcastServer），从而保持近场在线（30 秒无心跳即离线）
 */
public class KeepAliveTask {

    private static final String TAG = "KeepAliveTask";

    private static final int INTERVAL = 10 * 1000;

    private volatile boolean stopped = false;

    private Thread thread;

    public void start() {
        thread = new Thread(TAG) {
            @Override
            public void run() {
                DevicePacket packet = new DevicePacket();
                packet.type = DevicePacket.TYPE_HEARTBEAT;
                // Built once per start, so a later change to Defaults.cmdUser applies only from
                // the next start.
                packet.data = ("cmd$3&user$" + Defaults.cmdUser).getBytes();
                byte[] data = packet.toBytes();
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    InetAddress address = InetAddress.getByName(DtCloudManager.getApplicationContex().getString(R.string.config_lan_broadcast_address));
                    while (!stopped) {
                        // The send comes before the sleep, so the first heartbeat goes out as soon
                        // as the thread starts.
                        socket.send(new DatagramPacket(data, data.length, address, DevicePacket.DEVICE_PORT));
                        Thread.sleep(INTERVAL);
                    }
                } catch (InterruptedException e) {
                    // stop() 打断等待
                } catch (Exception e) {
                    Logger.log(TAG, "keep alive error : " + e);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        };
        thread.start();
    }

    public void stop() {
        stopped = true;
        if (thread != null) {
            // Wakes the sleep at once instead of waiting up to 10 seconds; the
            // InterruptedException ends run, and finally closes the socket.
            thread.interrupt();
        }
    }
}
