package com.bradavan.BarLun.model.result;

/**
 * house_define/add_house_define 的返回；只用到元素类型 DataBean（房间背景图）。
 */
public class HouseBgListResult extends BaseResult {

    /**
     * 房间背景图
     */
    public static class DataBean {
    }
}
