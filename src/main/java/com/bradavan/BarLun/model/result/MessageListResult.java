package com.bradavan.BarLun.model.result;

/**
 * notice/get_ho_device_notice 与 House_define/get_latest_msg 的返回；应用只读 errcode 与 errmsg。
 */
public class MessageListResult extends BaseResult {
}
