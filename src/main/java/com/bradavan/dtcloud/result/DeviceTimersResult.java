package com.bradavan.dtcloud.result;

/**
 * 设备定时器列表的回复
 */
public class DeviceTimersResult extends BaseResult {
}
