/*
 * Handles each ESP-Touch task result by starting LAN discovery for the connector; results that
 * arrive after stop are ignored.
 */
package com.bradavan.dtcloud.esptouch;

import com.bradavan.dtcloud.deviceconnect.DeviceConnect;

class EspTouchResultListener implements TouchListener {

    final EspTouchConnector connector;

    EspTouchResultListener(EspTouchConnector connector){
        this.connector = connector;
    }

    @Override
    public void onResult(TouchResult espTouchResult) {
        if (!connector.started) {
            return;
        }
        if (connector.deviceConnect == null) {
            connector.deviceConnect = new DeviceConnect(connector.user);
            connector.deviceConnect.setCallback(connector);
        }
        connector.deviceConnect.start();


        // The watchdog is started only once per run, so later results do not extend the 45-second
        // timeout.
        if (connector.timeoutWatcher == null) {
            connector.timeoutWatcher = connector.new EspTouchTimeoutWatcher();
            connector.timeoutWatcher.start();
        }
    }
}
