package com.bradavan.BarLun.model.result;

/**
 * Pay/get_pay_list 的返回；应用只读 errcode 与 errmsg。
 */
public class GetChargesListResult extends BaseResult {
}
