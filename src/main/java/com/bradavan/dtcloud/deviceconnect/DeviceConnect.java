/*
 * Broadcasts a fixed discovery request over UDP on the LAN and turns each reply into device info.
 * The constructor appends the user string to the command, writes header and body once into an
 * in-memory buffer, and opens one socket that two threads share. The send thread resends that
 * buffer to the broadcast address every two seconds. The receive thread parses each reply, reports
 * it to the callback and updates the device registry. start launches both threads; stop cancels
 * them and closes the socket, after which the object cannot be started again.
 */
package com.bradavan.dtcloud.deviceconnect;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.R;
import com.bradavan.dtcloud.device.info.DeviceBasicInfo;
import com.bradavan.dtcloud.device.info.DeviceRegistry;
import com.bradavan.dtcloud.device.info.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class DeviceConnect {

    private final String TAG = DeviceConnect.class.getSimpleName();

    /**
     * Broadcast target is read from the app's string resources when the object is built; the
     * constructor resolves it with InetAddress.getByName.
     */
    private final String broadcastAddress = DtCloudManager.getApplicationContex().getString(R.string.config_lan_broadcast_address);
    private final int port = DevicePacket.DEVICE_PORT;

    private final int sendInterval = 2000;

    /**
     * Fixed header size that writeLength adds to the UTF-8 body length.
     */
    private final int headerLength = 13;
    private short commandType = DevicePacket.TYPE_FIND;
    /**
     * Body prefix; the constructor appends the user string, so every method below that reads
     * command sees the full text.
     */
    private String command = "cmd$2&user$";
    private int version = 1;
    private int reserved = 0;

    private ByteArrayOutputStream buffer;
    private DataOutputStream output;

    private DatagramSocket socket;
    private InetAddress address;

    private ReceiveThread receiveThread;
    private SendThread sendThread;

    private DeviceConnectCallback callback;

    /**
     * Order matters here. command is completed before buildPacketData because the length, the
     * checksum and the body all read it, and the buffer must exist before anything is written. If
     * a step throws, the error is only logged and the fields after it stay null; start skips null
     * threads, so such an object sends and receives nothing.
     */
    public DeviceConnect(String cmdUser) {

        try {
            this.command += cmdUser;

            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);

            address = InetAddress.getByName(broadcastAddress);

            buildPacketData();

            socket = new DatagramSocket();

            receiveThread = new ReceiveThread();
            sendThread = new SendThread();

        } catch (Exception e) {
            Logger.log(TAG, "Init Error");
        }
    }

    private void buildPacketData() {
        try {
            writeHeader();

            writeBody();

        } catch (Exception e) {
            Logger.log(TAG, "Init PacketData Error");
        }
    }

    /**
     * Header fields go out in this fixed order: type, version, length, checksum, reserved.
     * Reordering these calls changes the bytes sent.
     */
    private void writeHeader() throws IOException {
        writeCommandType();
        writeVersion();
        writeLength();
        writeChecksum();
        writeReserved();
    }

    private void writeBody() throws IOException {
        byte[] command = this.command.getBytes("utf-8");
        output.write(command);
    }

    private void writeCommandType() throws IOException {
        output.write(ByteUtils.toBytes(commandType));
    }

    /**
     * The length counts the header plus the encoded body. For user "bob", the body
     * "cmd$2&user$bob" is 14 UTF-8 bytes, giving 13 + 14 = 27.
     */
    private void writeLength() throws IOException {
        byte[] data = command.getBytes("utf-8");
        int packetLength = headerLength + data.length;

        byte[] array = ByteUtils.toBytes(packetLength);

        output.write(array);
    }

    private void writeVersion() throws IOException {
        output.writeByte(version);
    }

    private void writeReserved() throws IOException {
        byte[] array = ByteUtils.toBytes(reserved);

        output.write(array);
    }

    /**
     * The checksum is taken over the full command text in UTF-8 and converted from its hex string
     * form into bytes.
     */
    private void writeChecksum() throws IOException {

        String checkSum = ByteUtils.checksum(command, "utf-8");

        byte[] crc = ByteUtils.hexToBytes(checkSum);

        // only the first two checksum bytes go into the header
        byte[] crcLength2 = new byte[2];

        // Copies at most two bytes; if the checksum yields fewer, the rest of crcLength2 stays
        // zero, so exactly two bytes are always written.
        for (int i = 0; i < crc.length; i++) {
            if (i >= 2) {
                break;
            }

            crcLength2[i] = crc[i];
        }

        output.write(crcLength2);
    }

    /**
     * Repeats the same packet until cancelled; the sleep sits inside the try, so each successful
     * send is followed by a two-second pause.
     */
    class SendThread extends Thread {

        /**
         * Volatile so that the loop sees a cancel called from another thread.
         */
        private volatile boolean stopped = false;

        public SendThread() {
            setName("DeviceConnect-SendThread");
        }

        public void cancel() {
            stopped = true;
        }

        @Override
        public void run() {

            // Snapshot of the packet built in the constructor; the buffer is never written again,
            // so the same bytes go out on every send.
            byte[] data = buffer.toByteArray();

            while (!stopped) {

                try {

                    DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
                    socket.send(packet);

                    Logger.log(TAG, "Send Packet OK, data length is " + data.length);

                    Thread.sleep(sendInterval);
                } catch (Exception e) {

                    Logger.log(TAG, "Send Packet Error ");
                }
            }
        }
    }

    /**
     * Blocks on the shared socket and handles one reply per pass. stop closes the socket, which
     * makes a blocked receive throw, so the loop can see the cancel flag and end.
     */
    class ReceiveThread extends Thread {

        private volatile boolean stopped = false;

        public ReceiveThread() {
            setName("DeviceConnect-ReceiveThread");
        }

        public void cancel() {
            stopped = true;
        }

        @Override
        public void run() {

            byte[] data;

            DatagramPacket receivedPacket = null;

            while (!stopped) {

                try {

                    // A fresh 1024-byte buffer is made for each reply; DatagramPacket truncates
                    // longer datagrams to this size.
                    receivedPacket = new DatagramPacket(new byte[1024], 1024);

                    socket.receive(receivedPacket);

                    // Drops a reply that arrived after cancel, so no callback fires once stop has
                    // begun.
                    if (stopped) {
                        break;
                    }

                    LogTracker logTracker = new LogTracker(TAG);

                    // Trims to the bytes actually received, because getData returns the whole
                    // 1024-byte array.
                    data = Arrays.copyOf(receivedPacket.getData(), receivedPacket.getLength());

                    ReceivePacket packet = new ReceivePacket(data, logTracker);

                    packet.parse();

                    DeviceBasicInfo basicInfo = packet.toDeviceBasicInfo(packet.body);

                    // The callback runs on this receive thread, and only when parsing produced
                    // info and a callback is set; the registry is then updated with the same
                    // value.
                    if (basicInfo != null && callback != null) {
                        callback.onDeviceFound(basicInfo);
                    }

                    logTracker.finish();

                    DeviceRegistry.getInstance().update(basicInfo);

                } catch (Throwable ex) {

                    // A failure in receive or parse is logged with the whole 1024-byte buffer in
                    // hex, and the loop continues. After stop closes the socket, this path runs
                    // once before the loop ends.
                    if (receivedPacket != null && receivedPacket.getData() != null) {
                        data = receivedPacket.getData();
                        String str = ByteUtils.bytesToHex(data);

                        Logger.log(TAG, "DeviceConnect Packet Reciver data is " + str + ", Error : " + ex.toString());
                    } else {
                        Logger.log(TAG, "DeviceConnect Packet Reciver data is null, Error : " + ex.toString());
                    }
                }
            }
        }
    }

    public void setCallback(DeviceConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * Each thread can be started only once. A second call makes Thread.start throw, which is
     * caught and printed here. After stop, both threads are null, so nothing happens.
     */
    public void start() {
        if (sendThread != null) {
            try {
                sendThread.start();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (receiveThread != null) {
            try {
                receiveThread.start();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The flags are set before the socket is closed, so the receive loop, woken by the close,
     * exits instead of waiting again. The references are cleared, so a stopped instance cannot be
     * restarted.
     */
    public void stop() {
        if (receiveThread != null) {
            receiveThread.cancel();
        }

        if (sendThread != null) {
            sendThread.cancel();
        }

        if (socket != null) {
            socket.close();
        }

        receiveThread = null;
        sendThread = null;
        socket = null;
    }
}
