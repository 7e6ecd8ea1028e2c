package org.ixlatec.seafoodwatch.data.model;

import java.util.ArrayList;

/**
 * A group of the menu drawer and its items.
 */
public class MenuMasterBean {

    private ArrayList<MenuItemsBean> menuList;

    public ArrayList<MenuItemsBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<MenuItemsBean> menuList) {
        this.menuList = menuList;
    }
}
