/*
 * Models an incoming payment request message: a sender, a function name, and a nested value. The
 * value carries the order data, the pay type and the success, failure and refresh URLs. Everything
 * is plain accessors with no validation, so callers must handle null URLs or order data
 * themselves.
 */
package com.bradavan.BarLun.model.bean;

public class PayBean {

    private String messageFrom;
    private String function;
    private ValueBean value;

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * A static nested class, so it can be created and filled without an enclosing PayBean.
     * PayResultBean has a separate ValueBean of the same shape that has no refresh URL.
     */
    public static class ValueBean {

        private String payOrderData;
        /**
         * Kept as an int, so an absent value reads as 0, not null.
         */
        private int payType;
        private String paySuccessURL;
        private String payFailURL;
        private String refreshURL;

        public String getPayOrderData() {
            return payOrderData;
        }

        public String getRefreshURL() {
            return refreshURL;
        }

        public void setRefreshURL(String refreshURL) {
            this.refreshURL = refreshURL;
        }

        public void setPayOrderData(String payOrderData) {
            this.payOrderData = payOrderData;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPaySuccessURL() {
            return paySuccessURL;
        }

        public void setPaySuccessURL(String paySuccessURL) {
            this.paySuccessURL = paySuccessURL;
        }

        public String getPayFailURL() {
            return payFailURL;
        }

        public void setPayFailURL(String payFailURL) {
            this.payFailURL = payFailURL;
        }
    }
}
