/*
 * Wraps a caller's callback for account deletion: the raw success result is parsed from its string
 * form into a DTAccountDeleteResult and passed on with request code 0.
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTAccountDeleteResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;

final class AccountDeleteCallback implements DTIOperateCallback {
    final DTIOperateCallback callback;

    AccountDeleteCallback(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        DTAccountDeleteResult r = DTAccountDeleteResult.instance(result.toString());
        callback.onSuccess(r, 0);
    }

    @Override
    public void onFail(Object reason, int errorCode, String errorMessage) {
        // The incoming reason and message are discarded; only errorCode is kept, with a fixed
        // error text and null detail.
        callback.onFail("执行错误", errorCode, null);
    }
}
