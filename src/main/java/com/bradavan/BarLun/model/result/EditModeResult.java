/*
 * is_edit stays the server's raw string, so callers compare text. data and is_edit are null when
 * the JSON omits them.
 */
package com.bradavan.BarLun.model.result;

/**
 * new/user/valid_user_edit 的返回：data 带编辑模式标志 is_edit。
 */
public class EditModeResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 编辑模式
     */
    public static class DataBean {

        private String is_edit;

        public String getIs_edit() {
            return is_edit;
        }
    }
}
