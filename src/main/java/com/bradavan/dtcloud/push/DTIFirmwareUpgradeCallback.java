/*
 * Called once per progress report, identified by the reporting device's mac.
 */
package com.bradavan.dtcloud.push;

/**
 * 固件升级进度回调：设备在升级时上报进度（0-100）
 */
public interface DTIFirmwareUpgradeCallback {

    void onUpgradeProgress(String mac, int progress);
}
