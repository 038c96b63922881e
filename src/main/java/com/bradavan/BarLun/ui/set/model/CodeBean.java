/*
 * Write-only holder filled through setters. Gson reads the private fields by name, so renaming
 * ssid, psw or dataBean changes the keys in the encoded text.
 */
package com.bradavan.BarLun.ui.set.model;

/**
 * 小白设备配网二维码的内容：Wi-Fi 名称、密码，以及 user（“房屋id-网关id”）；由 Gson 序列化后编码成二维码。
 */
public class CodeBean {

    private String ssid;
    private String psw;
    private DataBean dataBean;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public static class DataBean {

        private String user;

        public void setUser(String user) {
            this.user = user;
        }
    }
}
