package com.bradavan.dtcloud.result;

/**
 * 设备用户列表的回复
 */
public class DeviceUsersResult extends BaseResult {
}
