/*
 * Remote entry that adds an isAdd flag to the inherited remote fields.
 */
package com.bradavan.BarLun.ui.set.model;

/**
 * 红外设备下的一个遥控器；isAdd 为 true 的是列表末尾的“添加”格，不来自服务器。
 */
public class ControlBean extends InfraredDeviceBean {

    private boolean isAdd;

    public ControlBean(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
