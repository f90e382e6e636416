/*
 * Mutable, serializable bean for one promotion, with every field a string: id, banner, image and
 * thumbnail references, caption and content text, validity end, in-park offers, a web link and an
 * update time. It defines no equals or hashCode, so two objects are equal only when they are the
 * same instance.
 */
package com.talbenia.opmobileadslib.domain;

import java.io.Serializable;

public class Promotion implements Serializable{

	private String promotion_id;
	/**
	 * banner image url
	 */
	private String banner_image;

	private String image;

	private String caption;

	private String content;

	private String validity_period_to;

	private String in_park_offers;

	private String web_link;
	private String update_time;
	private String thumbnail;
	/**
	 * Shows only id, caption and update_time and leaves out the other fields.
	 */
	@Override
	public String toString() {
		return "id = "+promotion_id+",caption = "+caption+",update_time = "+update_time;
	}
	public String getPromotion_id() {
		return promotion_id;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public String getImage() {
		return image;
	}

	public String getCaption() {
		return caption;
	}

	public String getContent() {
		return content;
	}

	public String getValidity_period_to() {
		return validity_period_to;
	}

	public String getIn_park_offers() {
		return in_park_offers;
	}

	public String getWeb_link() {
		return web_link;
	}

	public String getUpdate_time(){
		return update_time;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	/**
	 * Several setter parameters are named differently from their fields (picture_name, title,
	 * description, period, last_modified_date), but each setter stores into the field that its own
	 * name matches.
	 */
	public void setBanner_image(String picture_name) {
		this.banner_image = picture_name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCaption(String title) {
		this.caption = title;
	}

	public void setContent(String description) {
		this.content = description;
	}

	public void setValidity_period_to(String period) {
		this.validity_period_to = period;
	}

	public void setIn_park_offers(String in_park_offers) {
		this.in_park_offers = in_park_offers;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	public void setUpdate_time(String last_modified_date){this.update_time=last_modified_date;}

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
