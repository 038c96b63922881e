package com.bradavan.BarLun.model.result;

/**
 * chang_jing/get_single_chang_jing 的返回；应用只读 errcode 与 errmsg。
 */
public class SceneGetEditResult extends BaseResult {
}
