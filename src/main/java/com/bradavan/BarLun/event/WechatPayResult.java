/*
 * Carries one integer payment result, fixed at construction and only readable afterwards.
 */
package com.bradavan.BarLun.event;

public class WechatPayResult {

    private int payResult;

    public WechatPayResult(int result) {
        payResult = result;
    }

    public int getPayResult() {
        return payResult;
    }
}
