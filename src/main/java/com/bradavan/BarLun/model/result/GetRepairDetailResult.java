package com.bradavan.BarLun.model.result;

/**
 * Repair/get_repair_detail 的返回；应用只读 errcode 与 errmsg。
 */
public class GetRepairDetailResult extends BaseResult {
}
