package com.bradavan.BarLun.model.result;

/**
 * Repair/get_repair_list 的返回；应用只读 errcode 与 errmsg。
 */
public class GetRepairListResult extends BaseResult {
}
