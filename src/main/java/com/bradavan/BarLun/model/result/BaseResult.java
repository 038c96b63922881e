package com.bradavan.BarLun.model.result;

import java.io.Serializable;

/**
 * 接口返回的公共部分：errcode 为 0 表示成功，否则 errmsg 为服务器的提示。
 * 可序列化，因为部分返回（HomeGetBindDeviceResult、AddMemberResult）随 Bundle 传递。
 */
public class BaseResult implements Serializable {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
