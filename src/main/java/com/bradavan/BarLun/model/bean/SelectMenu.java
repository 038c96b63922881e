/*
 * Describes one selectable menu entry. The three constructors fill a title, then an id, then an
 * icon, leaving menuId at 0 and mDrawable null when those are omitted.
 */
package com.bradavan.BarLun.model.bean;

import android.graphics.drawable.Drawable;

public class SelectMenu {
    public int menuId;
    public Drawable mDrawable;
    public String mTitle;

    public SelectMenu(String title){
        mTitle = title;
    }
    public SelectMenu(int menuId,String title){
        this.menuId = menuId;
        mTitle = title;
    }
    public SelectMenu(int menuId,Drawable drawable,String title){
        this.menuId = menuId;
        mDrawable = drawable;
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
