/*
 * Runnable that DeviceDataListener posts to the main thread to report a device error code to its
 * callback, with a fixed message and null detail.
 */
package com.bradavan.dtcloud;

class ExecutionErrorTask implements Runnable {
    final DeviceDataListener listener;
    final int errorCode;

    ExecutionErrorTask(DeviceDataListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        listener.callback.onFail("执行错误", errorCode, null);
    }
}
