/*
 * Read-only holder of one menu item: its caption, its image and a list of food features, each
 * pairing an icon id with a description. The class has no setters and no constructor that sets
 * fields.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.List;

/**
 * One item of a menu category (GetRestaurantMenu): caption, image and food feature icons.
 */
public class RestaurantMenu {
    private String item_caption;
    private String item_image;
    /**
     * Null when nothing has filled it, since no code here sets it.
     */
    private List<Feature> features;

    public String getItem_caption() {
        return item_caption;
    }

    public String getItem_image() {
        return item_image;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public static class Feature {
        private String feature_food_icon_id;
        private String feature_food_description;

        public String getFeature_food_icon_id() {
            return feature_food_icon_id;
        }

        public String getFeature_food_description() {
            return feature_food_description;
        }
    }
}
