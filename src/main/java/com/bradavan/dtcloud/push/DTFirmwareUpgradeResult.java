package com.bradavan.dtcloud.push;

/**
 * 固件升级已被设备（或云端）接受
 */
public class DTFirmwareUpgradeResult {
}
