package com.bradavan.BarLun.model.result;

/**
 * Visitor/get_visitor_list 的返回；应用只读 errcode 与 errmsg。
 */
public class GetVisitorListResult extends BaseResult {
}
