/*
 * Bind-phone response read by field name. getData is null when the JSON has no data object, and
 * bind_mobile is null when that key is absent.
 */
package com.bradavan.BarLun.model.result;

/**
 * new/user/bind_mobile 的返回：data 带绑定后的手机号。
 */
public class BindMobileResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 绑定结果
     */
    public static class DataBean {

        private String bind_mobile;

        public String getBind_mobile() {
            return bind_mobile;
        }
    }
}
