/*
 * Carries the errcode and errmsg that the result subclasses inherit.
 */
package com.bradavan.dtcloud.result;

/**
 * 云端每个回复的公共部分：{"errcode":0,"errmsg":"…","data":…}，errcode 0 为成功
 */
public class BaseResult {

    private int errcode;

    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
