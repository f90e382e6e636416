/*
 * Describes one kiosk as a mutable bean holding ids, images, descriptive text, opening and service
 * details, and two flags. Every value, including the two lists, is stored by reference with no
 * copying or validation. The class defines no equals, hashCode or JSON factory, so two Kiosk
 * objects are equal only when they are the same instance.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;

public class Kiosk {

	private String kiosk_id;
	private String thumbnail;
	private String banner_image;
	private String caption;
	private String content;
	private String location;
	/**
	 * Cuisine ids are stored here as strings, while Kiosk_type stores kicuisine_id as an int, so
	 * comparing the two needs a conversion.
	 */
	private ArrayList<String> kicuisine_id;
	private String opening_hour;
	private String service_types;
	private String payment_method;
	private String reservation_hotline;
	private String price_tips_ind;
	private String map_location;
	private int has_menu;
	private boolean booking_now;
	
	private ArrayList<String> images;

	public int getHas_menu() {
		return has_menu;
	}

	public void setHas_menu(int has_menu) {
		this.has_menu = has_menu;
	}
	public boolean isBooking_now() {
		return booking_now;
	}

	public void setBooking_now(boolean booking_now) {
		this.booking_now = booking_now;
	}

	public String getKiosk_id() {
		return kiosk_id;
	}

	public void setKiosk_id(String kiosk_id) {
		this.kiosk_id = kiosk_id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public void setBanner_image(String banner_image) {
		this.banner_image = banner_image;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it change this kiosk.
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * Keeps the caller's list object, so later changes to that list also show up here.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}


	public ArrayList<String> getKicuisine_id() {
		return kicuisine_id;
	}

	/**
	 * Like setImages, this stores the given list itself, so the caller and the kiosk share it.
	 */
	public void setKicuisine_id(ArrayList<String> kicuisine_id) {
		this.kicuisine_id = kicuisine_id;
	}

	public String getOpening_hour() {
		return opening_hour;
	}

	public void setOpening_hour(String opening_hour) {
		this.opening_hour = opening_hour;
	}

	public String getService_types() {
		return service_types;
	}

	public void setService_types(String service_types) {
		this.service_types = service_types;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getReservation_hotline() {
		return reservation_hotline;
	}

	public void setReservation_hotline(String reservation_hotline) {
		this.reservation_hotline = reservation_hotline;
	}

	public String getPrice_tips_ind() {
		return price_tips_ind;
	}

	public void setPrice_tips_ind(String price_tips_ind) {
		this.price_tips_ind = price_tips_ind;
	}

	public String getMap_location() {
		return map_location;
	}

	public void setMap_location(String map_location) {
		this.map_location = map_location;
	}
	
}
