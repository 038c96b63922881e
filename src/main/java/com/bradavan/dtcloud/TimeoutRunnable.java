/*
 * Posted to the main thread when a device link fails; it reports code 30100 with a timeout message
 * to the owning listener's callback.
 */
package com.bradavan.dtcloud;

class TimeoutRunnable
        implements Runnable
{
    final DeviceConnectListener owner;

    TimeoutRunnable(DeviceConnectListener listener)
    {
        owner = listener;
    }

    @Override
    public void run()
    {
        owner.callback.onFail(30100, "连接超时");
    }
}
