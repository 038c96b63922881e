package com.bradavan.BarLun.model.result;

/**
 * Visitor/save_visitor 的返回；应用只读 errcode 与 errmsg。
 */
public class GetVisitorResult extends BaseResult {
}
