/*
 * Plain holder for a menu entry's id, title and icon int, all public fields set by the
 * constructor.
 */
package com.bradavan.BarLun.model.bean;

public class MenuItemBean {

    public int menuId;

    public String menuTitle;

    public int menuIcon;

    public MenuItemBean(int menuId, String menuTitle, int menuIcon) {
        this.menuId = menuId;
        this.menuTitle = menuTitle;
        this.menuIcon = menuIcon;
    }
}
