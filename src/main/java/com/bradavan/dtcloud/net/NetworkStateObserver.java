package com.bradavan.dtcloud.net;

import android.content.Context;
import android.content.Intent;

/**
 * 收到 Wi-Fi 与连接状态广播时由 NetworkMonitor 调用
 */
public interface NetworkStateObserver {

    void onNetworkStateReceive(Context context, Intent intent);
}
