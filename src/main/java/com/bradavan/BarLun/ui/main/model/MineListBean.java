package com.bradavan.BarLun.ui.main.model;

/**
 * 我的实体
 */

public class MineListBean {
}
