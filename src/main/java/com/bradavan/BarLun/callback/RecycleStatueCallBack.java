/*
 * Declares two no-argument callbacks, keyBroadisClose and keyBroadisExpand, for a listener to
 * implement.
 */
package com.bradavan.BarLun.callback;

public interface RecycleStatueCallBack {
    void keyBroadisClose();
    void keyBroadisExpand();
}
