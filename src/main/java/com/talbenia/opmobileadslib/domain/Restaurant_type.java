/*
 * Pairs an id string with a name string through plain getters and setters; nothing checks that
 * they belong together or that either is non-null.
 */
package com.talbenia.opmobileadslib.domain;

/************************************************************************************
 Name: Restaurant_type.java
 Description: This pojo class for mobile version
 ***********************************************************************************/


public class Restaurant_type {
    private String rtcuisine_id;

    public String getRtcuisine_id() {
        return rtcuisine_id;
    }
    public void setRtcuisine_id(String rtcuisine_id) {
        this.rtcuisine_id = rtcuisine_id;
    }

    /**
     * Changing the name leaves rtcuisine_id untouched.
     */
    private String rtcuisine_name;

    public String getRtcuisine_name() {
        return rtcuisine_name;
    }
    public void setRtcuisine_name(String rtcuisine_name) {
        this.rtcuisine_name = rtcuisine_name;
    }
}
