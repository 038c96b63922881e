package com.bradavan.BarLun.model.result;

/**
 * Complain/get_complain_detail 的返回；应用只读 errcode 与 errmsg。
 */
public class GetSuggessDetailResult extends BaseResult {
}
