package io.fogcloud.easylink.helper;

/**
 * Stand-in for EasyLink's EasyLinkParams: the Wi-Fi network to hand to the module and how long
 * to send it.
 */
public class EasyLinkParams {
    public String ssid;
    public String password;
    public int runSecond;
    public int sleeptime;
}
