package com.bradavan.BarLun.model.result;

/**
 * Pay/get_pay_detail 的返回；应用只读 errcode 与 errmsg。
 */
public class GetChargesDetailResult extends BaseResult {
}
