/*
 * Carries a recharge reply whose data block holds WeChat Pay app-payment parameters.
 */
package com.bradavan.BarLun.model.result;

public class RechargeWeChatResult {

    public RechargeWeInfo data;

    public static  class RechargeWeInfo{
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Named package_value because package is a reserved word in Java and cannot name a field.
         */
        public String package_value;
        public String noncestr;
        public String timestamp;
        public String sign;

    }


}
