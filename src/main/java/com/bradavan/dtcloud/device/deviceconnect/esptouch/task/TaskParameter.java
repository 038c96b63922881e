package com.bradavan.dtcloud.device.deviceconnect.esptouch.task;

/**
 * 配网包收发的参数
 */
public interface TaskParameter {

    /** 两次发送配网包之间的毫秒数 */
    int getIntervalMillis();

    /** 等待设备回复的总毫秒数 */
    int getTimeoutMillis();

    /** 设备的端口 */
    int getTargetPort();

    /** 配网方式，写进配网包的 cmd */
    String getLinkMode();
}
