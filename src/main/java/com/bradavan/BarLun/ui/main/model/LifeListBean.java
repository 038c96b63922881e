package com.bradavan.BarLun.ui.main.model;

/**
 * 智慧生活
 */

public class LifeListBean {
}
