/*
 * Pairs an image string with an image_type string through plain getters and setters; both start as
 * null and nothing checks or relates their values.
 */
package com.talbenia.opmobileadslib.domain;

/************************************************************************************
 Name: RestaurantMenuBanner.java
 Description: This pojo class for mobile version
 ***********************************************************************************/

public class RestaurantMenuBanner {
    private String banner_image;

    public String getBanner_image() {
        return banner_image;
    }
    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    /**
     * Independent of banner_image: setting one leaves the other unchanged.
     */
    private String image_type;

    public String getImage_type() {
        return image_type;
    }
    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }
}
