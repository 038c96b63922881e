/*
 * Listener contract for setting and clearing a per-tab count, addressed by tab position.
 */
package com.bradavan.BarLun.callback;

public interface OnTABShowNumListener {
    //设置TAB未读消息数
    void showNum(int position);
    //消除TAB未读消息数
    void clearNum(int position);
}
