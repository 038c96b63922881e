package io.fogcloud.easylink.api;

import android.content.Context;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;

/**
 * Plain stand-in for EasyLink, the step that sends the Wi-Fi name and password to a module over
 * the radio (there is no Wi-Fi radio here). startEasyLink reports at once that sending started
 * (code 4000, the code the dtcloud connector waits for before it listens on the LAN for the
 * device); stopEasyLink reports that sending stopped.
 */
public class EasyLink {

    private static final int SENDING_STARTED = 4000;

    public EasyLink(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callback) {
        callback.onSuccess(SENDING_STARTED, "EasyLink started for " + params.ssid);
    }

    public void stopEasyLink(EasyLinkCallBack callback) {
        callback.onSuccess(0, "EasyLink stopped");
    }
}
