/*
 * Because execute blocks, cancel has to come from another thread to end it early.
 */
package com.bradavan.dtcloud.esptouch;

import java.util.List;

public interface TouchTask {

    void cancel();

    /**
     * 阻塞到得到 expectTaskResultCount 个结果、超时或 cancel
     */
    List<TouchResult> execute(int expectTaskResultCount);

    void setListener(TouchListener listener);
}
