package com.bradavan.dtcloud;

/**
 * Main-thread task reporting the device error code with a null detail.
 */
class ExecutionErrorTask implements Runnable {
    final DeviceDataListener listener;
    final int errorCode;

    ExecutionErrorTask(DeviceDataListener _listener, int _errorCode) {
        this.listener = _listener;
        this.errorCode = _errorCode;
    }

    @Override
    public void run() {
        listener.callback.onFail("执行错误", errorCode, null);
    }
}
