/*
 * Sends one firmware upgrade command to a device on the local network and reports whether the
 * device answered. The caller picks auto or manual. Both build the same body from the stored uid
 * and module type and hand the packet to NearMessageSender. Its reply or failure is then posted
 * through MainThreadRunner to the callback instead of being called on the sender thread.
 */
package com.bradavan.dtcloud.device.protocol;

import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.util.MainThreadRunner;

/**
 * 局域网固件升级命令：包类型 11 自动、13 手动，正文 "uid$…&module$…"；设备回复即表示已开始，进度见 DTIFirmwareUpgradeCallback
 */
public class DeviceFirmwareUpgradeRequest {

    private final String mac;

    private final String ip;

    private final String uid;

    private final int moduleType;

    public DeviceFirmwareUpgradeRequest(String mac, String ip, String uid, int moduleType) {
        this.mac = mac;
        this.ip = ip;
        this.uid = uid;
        this.moduleType = moduleType;
    }

    public void executeAuto(DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        execute((short) 11, callback);
    }

    public void executeManual(DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        execute((short) 13, callback);
    }

    private void execute(short type, final DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        DevicePacket packet = new DevicePacket();
        packet.type = type;
        // Example: uid "42" and moduleType 3 give the body "uid$42&module$3", encoded with the
        // platform default charset.
        packet.data = ("uid$" + uid + "&module$" + moduleType).getBytes();
        NearMessageSender.getInstance().send(mac, ip, packet.toBytes(), new NearMessageSender.DeviceOperationListener() {
            @Override
            public void onData(String mac, String operate) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply text is ignored; any reply counts as success with code 0.
                        callback.onSuccess(new DTFirmwareUpgradeResult(), 0);
                    }
                });
            }

            @Override
            public void onError(final int errorCode) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // errorCode is whatever the sender reports, ERROR_NO_REPLY for a timeout
                        // or any other failure.
                        callback.onFail("执行错误", errorCode, null);
                    }
                });
            }
        });
    }
}
