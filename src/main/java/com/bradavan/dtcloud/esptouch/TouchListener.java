/*
 * Registered on a TouchTask through setListener; each call receives one TouchResult.
 */
package com.bradavan.dtcloud.esptouch;

/**
 * 每个连上的设备一次，在配网线程上调用
 */
public interface TouchListener {

    void onResult(TouchResult result);
}
