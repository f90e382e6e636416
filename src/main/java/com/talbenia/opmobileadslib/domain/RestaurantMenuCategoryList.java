/*
 * Wraps the top-level lists of banners and categories; each list is stored and returned by
 * reference, with no copying or null checks.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;

/************************************************************************************
 Name: RestaurantMenuCategoryList.java
 Description: This pojo class for mobile version
 ***********************************************************************************/


public class RestaurantMenuCategoryList {
    /**
     * Its accessors are named getBanner_image and setBanner_image, in the singular, while the
     * field itself is banner_images.
     */
    private ArrayList<RestaurantMenuBanner> banner_images;

    public ArrayList<RestaurantMenuBanner> getBanner_image() {
        return banner_images;
    }
    public void setBanner_image(ArrayList<RestaurantMenuBanner> banner_images) {
        this.banner_images = banner_images;
    }

    private ArrayList<RestaurantMenuCategory> item_categories;

    public ArrayList<RestaurantMenuCategory> getItem_categories() {
        return item_categories;
    }
    public void setItem_categories(ArrayList<RestaurantMenuCategory> item_categories) {
        this.item_categories = item_categories;
    }

}
