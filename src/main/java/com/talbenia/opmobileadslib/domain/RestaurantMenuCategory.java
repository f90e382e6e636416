/*
 * Groups a list of RestaurantMenu items with banner entries and descriptive strings for one
 * category, plus a menuopen flag that callers can toggle. All accessors are plain reads and
 * writes, and list setters keep the passed reference rather than a copy, so later changes to that
 * list show through here.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;

/************************************************************************************
 Name: RestaurantMenuCategory.java
 Description: This pojo class for mobile version
 ***********************************************************************************/


public class RestaurantMenuCategory {
    private ArrayList<RestaurantMenuBanner> banner_images;

    /**
     * Initialized to false explicitly, so a new category reports closed until setMenuopen(true) is
     * called.
     */
    private boolean menuopen = false;

    public ArrayList<RestaurantMenuBanner> getBanner_images() {
        return banner_images;
    }
    public void setBanner_images(ArrayList<RestaurantMenuBanner> banner_images) {
        this.banner_images = banner_images;
    }

    public boolean isMenuopen() {
        return menuopen;
    }
    public void setMenuopen(boolean menuopen) {
        this.menuopen = menuopen;
    }

    private String menu_ind;

    public String getMenu_ind() {
        return menu_ind;
    }
    public void setMenu_ind(String menu_ind) {
        this.menu_ind = menu_ind;
    }

    /**
     * Stored separately from items and never recomputed from it, so it matches items.size() only
     * when callers set both consistently.
     */
    private int item_count;

    public int getItem_count() {
        return item_count;
    }
    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    private String menu_image;

    public String getMenu_image() {
        return menu_image;
    }
    public void setMenu_image(String menu_image) {
        this.menu_image = menu_image;
    }

    private String item_category;

    public String getItem_category() {
        return item_category;
    }
    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    private ArrayList<RestaurantMenu> items;

    public ArrayList<RestaurantMenu> getItems() {
        return items;
    }
    public void setItems(ArrayList<RestaurantMenu> items) {
        this.items = items;
    }
}
