package io.fogcloud.easylink.helper;

/**
 * Stand-in for EasyLink's EasyLinkCallBack: the result of starting or stopping the send.
 */
public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
