/*
 * Both firmware upgrade requests here report success with an empty result and code 0.
 */
package com.bradavan.dtcloud.push;

/**
 * 操作结果回调。onFail 的第一个参数是给用户看的错误信息，第三个是详细信息
 */
public interface DTIOperateCallback<T> {

    void onSuccess(T result, int code);

    void onFail(Object reason, int errorCode, String errorMessage);
}
