package com.bradavan.BarLun.model.result;

/**
 * Activity/get_activity_list 的返回；应用只读 errcode 与 errmsg。
 */
public class GetActivityListResult extends BaseResult {
}
