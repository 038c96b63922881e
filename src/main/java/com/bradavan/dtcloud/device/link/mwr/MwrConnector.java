/*
 * A separate singleton that reuses all of HfConnector's linking with "mwr" as the mode; the
 * private constructor makes getInstance the only way to get one.
 */
package com.bradavan.dtcloud.device.link.mwr;

import com.bradavan.dtcloud.device.link.hf.HfConnector;

/**
 * MWR 方式配网，DeviceManager.WIFI_MWR：与 HfConnector 相同的过程，配网包的方式为 "mwr"
 */
public class MwrConnector extends HfConnector {

    private static MwrConnector instance = null;

    private MwrConnector() {
        super("mwr");
    }

    public static MwrConnector getInstance() {
        if (instance == null) {
            synchronized (MwrConnector.class) {
                if (instance == null) {
                    instance = new MwrConnector();
                }
            }
        }
        return instance;
    }
}
