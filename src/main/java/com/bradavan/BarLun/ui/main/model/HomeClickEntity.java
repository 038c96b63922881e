/*
 * Pairs a payload of any type with a view type, which getItemType hands to a multi-item list
 * adapter to choose a layout; type stays public and changeable, the payload is final.
 */
package com.bradavan.BarLun.ui.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeClickEntity<T> implements MultiItemEntity {
    public static final int HOME_ITEM_TYPE = 1;
    public static final int HOME_ITEM_HOUSE = 2;
    public int type;
    private final T t;

    public HomeClickEntity(int type, T t) {
        this.type = type;
        this.t = t;
    }

    public T getT() {
        return t;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
