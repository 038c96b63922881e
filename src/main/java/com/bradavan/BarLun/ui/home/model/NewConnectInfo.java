package com.bradavan.BarLun.ui.home.model;

import com.bradavan.BarLun.model.result.BaseResult;

/**
 * Shop_goods/get_house_contact 的返回；应用只读 errcode 与 errmsg。
 */
public class NewConnectInfo extends BaseResult {
}
