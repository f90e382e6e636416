/*
 * Holds two independent strings, an icon id and an image value, behind plain getters and setters
 * with no validation; both are null until set.
 */
package com.talbenia.opmobileadslib.domain;

/************************************************************************************
 Name: RestaurantMenuFeature.java
 Description: This pojo class for mobile version
 ***********************************************************************************/


public class RestaurantMenuFeature {
    private String food_feature_icon_id;

    public String getFood_feature_icon_id() {
        return food_feature_icon_id;
    }
    public void setFood_feature_icon_id(String food_feature_icon_id) {
        this.food_feature_icon_id = food_feature_icon_id;
    }

    /**
     * Set separately from food_feature_icon_id; nothing here keeps the two in step.
     */
    private String food_feature_image;

    public String getFood_feature_image() {
        return food_feature_image;
    }
    public void setFood_feature_image(String food_feature_image) {
        this.food_feature_image = food_feature_image;
    }
}
