/*
 * Plain holder for a single integer message type, with getter and setter.
 */
package com.bradavan.BarLun.model.db;

public class PushBean {
    private int msg_type;

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
}
