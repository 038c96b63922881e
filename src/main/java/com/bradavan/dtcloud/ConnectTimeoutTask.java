/*
 * Runnable posted to the main thread that reports a failed connection to the callback as code
 * 30100 with a timeout message.
 */
package com.bradavan.dtcloud;

class ConnectTimeoutTask implements Runnable {
    final ConnectWithoutLoginListener listener;

    ConnectTimeoutTask(ConnectWithoutLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onFail(30100, "连接超时");
    }
}
