/*
 * Wraps a caller's callback for account listing: the raw success result is parsed from its string
 * form into a DTAccountListResult and passed on with request code 0.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTAccountListResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class AccountListCallback implements DTIOperateCallback {
    final DTIOperateCallback callback;

    AccountListCallback(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        DTAccountListResult r = DTAccountListResult.instance(result.toString());
        callback.onSuccess(r, 0);
    }

    @Override
    public void onFail(Object reason, int errorCode, String errorMessage) {
        // The incoming reason and message are discarded; only errorCode is kept, with a fixed
        // error text and null detail.
        callback.onFail("执行错误", errorCode, null);
    }
}
