package com.bradavan.BarLun.model.result;

/**
 * Pay/pay_now 的返回；应用只读 errcode 与 errmsg。
 */
public class GetPayResult extends BaseResult {
}
