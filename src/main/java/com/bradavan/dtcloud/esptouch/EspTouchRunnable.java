/*
 * Runs the ESP-Touch task on a worker thread and reports failure when the task ends without
 * success.
 */
package com.bradavan.dtcloud.esptouch;

import java.util.List;

class EspTouchRunnable implements Runnable {

    final EspTouchConnector connector;
    final TouchTask task;

    EspTouchRunnable(EspTouchConnector connector){
        this.connector = connector;
        // The task is captured here, so a later stop that clears connector.touchTask does not
        // affect this run.
        this.task = connector.touchTask;
    }

    @Override
    public void run() {
        // Asks for one result and reads the first entry. A successful result needs no action here,
        // because the result listener already handles discovery.
        List<TouchResult> list = task.execute(1);
        TouchResult result = list.get(0);

        if (!result.isCancelled() && !result.isSuccess() && connector.started) {
            if (connector.listener != null) {
                connector.listener.onFailure();
            }
            connector.stop();
        }
    }
}
