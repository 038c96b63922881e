/*
 * Models a payment result message: a sender, a function name, and a nested value. The value
 * carries the payment status, order data, pay type and the success and failure URLs. Everything is
 * plain accessors with no logic; unlike PayBean's value, it has no refresh URL.
 */
package com.bradavan.BarLun.model.bean;

public class PayResultBean {

    private String messageFrom;
    private String function;
    private ValueBean value;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * A static nested class that is separate from PayBean.ValueBean, so a change to one does not
     * carry over to the other.
     */
    public static class ValueBean {

        /**
         * The field name starts with a capital P while the accessors use payStatus. A field-name
         * mapper therefore matches the key "PayStatus", whereas a property-based one matches
         * "payStatus".
         */
        private String PayStatus;
        private String payOrderData;
        private int payType;
        private String paySuccessURL;
        private String payFailURL;

        public String getPayStatus() {
            return PayStatus;
        }

        public void setPayStatus(String payStatus) {
            PayStatus = payStatus;
        }

        public String getPayOrderData() {
            return payOrderData;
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
