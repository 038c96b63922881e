/*
 * Matches device replies to the callbacks that wait for them. register stores a Waiting under a
 * key and starts a timer on the main looper. onResponse rebuilds that key from the reply's
 * sequence number, checks the symbol and removes the entry. Both paths remove with remove(key,
 * waiting), so whichever comes first wins and the other does nothing, giving each registration at
 * most one onSuccess or onFail. Callers of register must format the key the way onResponse builds
 * it.
 */
package com.bradavan.dtcloud.response;

import android.os.Handler;
import android.os.Looper;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.util.MainThreadRunner;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 等待设备回复的回调（DeviceManager.sendMessageWithTimeout 的云端路径）。
 * key 为消息序号的十六进制（补足偶数位）；回复的类型为 responseSymbol 且序号相同时 onSuccess(回复正文, 0)，
 * TIMEOUT 毫秒内没有回复则 onFail("响应超时", ERROR_TIMEOUT, null)。都在主线程调用。
 */
public class ResponseCallbackManager {

    private static final int TIMEOUT = 10 * 1000;

    public static final int ERROR_TIMEOUT = -3;

    private static ResponseCallbackManager instance;

    private final ConcurrentHashMap<String, Waiting> waitings = new ConcurrentHashMap<String, Waiting>();

    public static synchronized ResponseCallbackManager getInstance() {
        if (instance == null) {
            instance = new ResponseCallbackManager();
        }
        return instance;
    }

    public void register(final String key, String responseSymbol, final DTIOperateCallback callback) {
        final Waiting waiting = new Waiting(responseSymbol, callback);
        // A second register with the same key replaces the earlier entry; the earlier timer then
        // finds a different Waiting and fires nothing.
        waitings.put(key, waiting);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitings.remove(key, waiting)) {
                    callback.onFail("响应超时", ERROR_TIMEOUT, null);
                }
            }
        }, TIMEOUT);
    }

    /**
     * DTService 收到设备消息时调用
     */
    public void onResponse(int sn, String symbol, final byte[] body) {
        String key = Integer.toHexString(sn);
        // Pads to an even length: sn 1 gives "01", sn 256 gives "0100", and sn 4660 gives "1234".
        if (key.length() % 2 != 0) {
            key = "0" + key;
        }
        final Waiting waiting = waitings.get(key);
        // Case is ignored because decode renders v2 symbols as lowercase hex.
        if (waiting != null && waiting.symbol.equalsIgnoreCase(symbol) && waitings.remove(key, waiting)) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    waiting.callback.onSuccess(body, 0);
                }
            });
        }
    }

    private static class Waiting {
        final String symbol;
        final DTIOperateCallback callback;

        Waiting(String symbol, DTIOperateCallback callback) {
            this.symbol = symbol;
            this.callback = callback;
        }
    }
}
