/*
 * Wraps a TouchTaskRunner that uses a default task parameter, so the connector can run, cancel and
 * observe an ESP-Touch provisioning task through the TouchTask interface.
 */
package com.bradavan.dtcloud.esptouch;

import android.content.Context;

import com.bradavan.dtcloud.device.deviceconnect.esptouch.task.DefaultTaskParameter;
import com.bradavan.dtcloud.device.deviceconnect.esptouch.task.TaskParameter;
import com.bradavan.dtcloud.device.deviceconnect.esptouch.task.TouchTaskRunner;

import java.util.List;

public class EspTouchClient implements TouchTask {

    public TouchTaskRunner task;

    private TaskParameter parameter = new DefaultTaskParameter();

    public EspTouchClient(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        task = new TouchTaskRunner(apSsid, apBssid, apPassword, context, parameter, isSsidHidden);
    }

    @Override
    public void cancel() {
        task.cancel();
    }

    @Override
    public List<TouchResult> execute(int expectTaskResultCount) {
        // Zero or a negative count means no limit; for example, execute(0) passes
        // Integer.MAX_VALUE to the runner.
        if (expectTaskResultCount <= 0) {
            expectTaskResultCount = Integer.MAX_VALUE;
        }
        return task.execute(expectTaskResultCount);
    }

    @Override
    public void setListener(TouchListener esptouchListener) {
        task.setListener(esptouchListener);
    }
}
