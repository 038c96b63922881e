/*
 * Result entry of a TouchTask, giving success, cancellation and the connected device's mac.
 */
package com.bradavan.dtcloud.esptouch;

public interface TouchResult {

    boolean isSuccess();

    /**
     * 连上的设备的 mac
     */
    String getBssid();

    boolean isCancelled();
}
