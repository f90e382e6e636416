/*
 * Holds one record as mutable fields, each paired with a plain getter and setter that neither
 * validate nor copy their values. The only logic is toString, which prints just the id and
 * caption. Unset fields keep Java defaults: false for booking_now, 0 for has_menu and null for
 * every String and list.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;

/************************************************************************************
 Name: Restaurant.java
 Description: This pojo class for mobile version
 ***********************************************************************************/


public class Restaurant {

    private boolean booking_now;

    public int getHas_menu() {
        return has_menu;
    }

    public void setHas_menu(int has_menu) {
        this.has_menu = has_menu;
    }

    /**
     * Stored as an int rather than a boolean, so any integer is accepted; it starts at 0.
     */
    private int has_menu;

    public boolean isBooking_now() {
        return booking_now;
    }
    public void setBooking_now(boolean booking_now) {
        this.booking_now = booking_now;
    }

    private String restaurant_id;

    public String getRestaurant_id() {
        return restaurant_id;
    }
    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }


    private String banner_image;

    public String getBanner_image() {
        return banner_image;
    }
    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    /**
     * setImages stores the caller's list itself and getImages hands back that same reference, so
     * adding to or clearing the returned list changes this object; a null list is kept as null.
     */
    private ArrayList<String> images;

    public ArrayList<String> getImages() {
        return images;
    }
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    private String caption;

    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }

    private String content;

    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    private String location;

    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Kept as a list of id strings; like images, the list reference is shared with whoever set or
     * read it rather than copied.
     */
    private ArrayList<String> rtcuisine_id;

    public ArrayList<String> getRtcuisine_id() {
        return rtcuisine_id;
    }
    public void setRtcuisine_id(ArrayList<String> rtcuisine_id) {
        this.rtcuisine_id = rtcuisine_id;
    }

    private String opening_hour;

    public String getOpening_hour() {
        return opening_hour;
    }
    public void setOpening_hour(String opening_hour) {
        this.opening_hour = opening_hour;
    }

    private String service_types;

    public String getService_types() {
        return service_types;
    }
    public void setService_types(String service_types) {
        this.service_types = service_types;
    }

    private String payment_method;

    public String getPayment_method() {
        return payment_method;
    }
    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    private String reservation_hotline;

    public String getReservation_hotline() {
        return reservation_hotline;
    }
    public void setReservation_hotline(String reservation_hotline) {
        this.reservation_hotline = reservation_hotline;
    }

    /**
     * Kept as free text; nothing here parses or checks its format.
     */
    private String price_tips_ind;

    public String getPrice_tips_ind() {
        return price_tips_ind;
    }
    public void setPrice_tips_ind(String price_tips_ind) {
        this.price_tips_ind = price_tips_ind;
    }

    private String map_location;

    public String getMap_location() {
        return map_location;
    }
    public void setMap_location(String map_location) {
        this.map_location = map_location;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Includes only restaurant_id and caption, e.g. id "12" and caption "Cafe" give "id = 12,
     * caption = Cafe"; an unset field prints as "null" through string concatenation.
     */
    @Override
    public  String toString(){
        return "id = " + this.restaurant_id + ", caption = " + this.caption;
    }

}
