package com.bradavan.BarLun.model.result;

/**
 * upload/index 的返回；应用只读 errcode 与 errmsg。
 */
public class UploadFileResult extends BaseResult {
}
