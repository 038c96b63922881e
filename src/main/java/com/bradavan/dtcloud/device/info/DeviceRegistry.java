/*
 * A lazily created singleton that holds devices by mac and the registered upgrade callbacks.
 * handleData parses a raw packet and routes it by type. The concurrent map and copy-on-write list
 * let handleData read them while other threads register or remove callbacks. Progress callbacks
 * run on the main thread through MainThreadRunner.
 */
package com.bradavan.dtcloud.device.info;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.info.packet.ReceivePacket;
import com.bradavan.dtcloud.device.protocol.DevicePacket;
import com.bradavan.dtcloud.device.protocol.ReceivedData;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogTracker;
import com.bradavan.dtcloud.util.MainThreadRunner;
import com.bradavan.dtcloud.util.MessageEncoder;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 局域网上发现的设备与固件升级监听者。handleData 解析设备发来的包：
 * 用户数据交给 DeviceNoticeManager，升级进度交给监听者，其余（心跳、发现与配网的回复）记下设备并标为近场在线。
 */
public class DeviceRegistry {

    private static DeviceRegistry instance;

    /**
     * A later reply from the same mac replaces the stored info.
     */
    private final ConcurrentHashMap<String, DeviceBasicInfo> devices = new ConcurrentHashMap<String, DeviceBasicInfo>();

    /**
     * Iteration in handleData works on a snapshot, so a callback may be removed during a dispatch.
     */
    private final CopyOnWriteArrayList<DTIFirmwareUpgradeCallback> callbacks = new CopyOnWriteArrayList<DTIFirmwareUpgradeCallback>();

    public static synchronized DeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceRegistry();
        }
        return instance;
    }

    public void addCallback(DTIFirmwareUpgradeCallback callback) {
        // Registering the same callback twice keeps a single entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DTIFirmwareUpgradeCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * null 被忽略
     */
    public void update(DeviceBasicInfo info) {
        if (info == null) {
            return;
        }
        devices.put(info.getMac(), info);
        // Each accepted reply also refreshes the device's state with its module IP.
        DeviceStateManager.getInstance().onDeviceDiscovered(info.getMac(), info.getModuleIp());
    }

    public ReceivePacket handleData(byte[] data, LogTracker logger) throws IOException {
        ReceivePacket packet = new ReceivePacket(data, logger);
        // A bad length or checksum throws here, and nothing is dispatched or recorded.
        packet.parse();
        if (packet.type == DevicePacket.TYPE_USER_DATA && packet.body.length > 8) {
            // The first 8 body bytes are the device mac, turned into 16 hex characters. A
            // user-data body of 8 bytes or fewer falls through to the device-info branch below.
            String mac = ByteUtils.bytesToHex(Arrays.copyOf(packet.body, 8));
            MessageEncoder.Message message = MessageEncoder.decode(Arrays.copyOfRange(packet.body, 8, packet.body.length));
            if (message != null) {
                // A message that does not decode is dropped; a decoded one is tagged "near" as its
                // source.
                DeviceNoticeManager.dispatchMessage(mac, message.symbol, message.body, "near");
            }
        } else if (packet.type == DevicePacket.TYPE_UPGRADE_PROGRESS) {
            // Built once and shared by every posted runnable; mac and progress are read on the
            // main thread.
            final ReceivedData progress = new ReceivedData(new String(packet.body, "UTF-8"));
            for (final DTIFirmwareUpgradeCallback callback : callbacks) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpgradeProgress(progress.getValue("mac"), Integer.parseInt(progress.getValue("progress")));
                    }
                });
            }
        } else {
            // Everything else, heartbeat replies included, is read as device info; update ignores
            // the null returned when no mac is present.
            update(packet.toDeviceBasicInfo(packet.body));
        }
        // Returned so the caller can check the type and body.
        return packet;
    }
}
