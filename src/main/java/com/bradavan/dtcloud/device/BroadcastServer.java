/*
 * Listens for UDP datagrams on local port 8091 and hands each payload to DeviceRegistry for
 * parsing. The constructor creates and binds the socket and builds a ReceiveThread without
 * starting it. start() launches the thread, and stop() ends it and releases the socket. The thread
 * reads the outer class's socket field, and a stopped instance cannot be started again because
 * stop() clears both references.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.device.info.DeviceRegistry;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class BroadcastServer {

    private final String TAG = BroadcastServer.class.getSimpleName();
    private DatagramSocket socket;
    private final int port = 8091;
    private ReceiveThread receiver;

    public BroadcastServer() {
        try {
            // The socket is created unbound so that address reuse can be switched on before bind;
            // set after binding, the option would come too late.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            receiver = new ReceiveThread();
            Logger.log(TAG, "Init Success, reuseaddr is : " + socket.getReuseAddress());
        } catch (Exception exception) {
            Logger.log(TAG, "Init Error, " + exception.toString());
            // If binding fails, receiver stays null, so start() does nothing for this instance.
            if (socket != null) {
                socket.close();
            }
        }
    }

    public void start() {
        if (receiver != null) {
            try {
                receiver.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        // The flag is set before the socket is closed. Closing makes a blocked receive throw, and
        // the loop then sees stopped and exits instead of retrying on the closed socket.
        if (receiver != null) {
            receiver.requestStop();
        }
        if (socket != null) {
            socket.close();
        }
        receiver = null;
        socket = null;
    }

    class ReceiveThread extends Thread {
        private volatile boolean stopped;

        public ReceiveThread() {
            stopped = false;
            setName(TAG);
        }

        public void requestStop() {
            stopped = true;
        }

        public void run() {
            do {
                if (stopped) {
                    break;
                }
                try {
                    // A datagram longer than 1024 bytes is truncated to the buffer size.
                    DatagramPacket inPacket = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(inPacket);

                    if (stopped)
                        break;
                    LogTracker logTracker = new LogTracker(TAG);
                    byte[] data = inPacket.getData();
                    // Trims the buffer to the bytes actually received; for example, a 60-byte
                    // datagram yields a 60-byte array rather than 1024.
                    data = Arrays.copyOf(data, inPacket.getLength());
                    DeviceRegistry.getInstance().handleData(data, logTracker);
                    logTracker.print();
                } catch (Throwable throwable) {
                    Logger.log(TAG, "Packet Reciver Error : " + throwable.toString());
                }
            } while (true);
        }
    }
}
