package com.bradavan.BarLun.ui.main.model;

/**
 * 楼盘实体类
 */

public class HouseBean {
}
