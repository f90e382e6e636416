/*
 * Plain bean pairing a coupon usage id with its display name, both strings, with no validation, so
 * unset fields read as null.
 */
package com.talbenia.opmobileadslib.domain;

public class Coupon_usage {

	private String coupon_usage_id;
	private String coupon_usage_name;
	
	public String getCoupon_usage_id() {
		return coupon_usage_id;
	}
	public String getCoupon_usage_name() {
		return coupon_usage_name;
	}
	public void setCoupon_usage_id(String coupon_usage_id) {
		this.coupon_usage_id = coupon_usage_id;
	}
	public void setCoupon_usage_name(String coupon_usage_name) {
		this.coupon_usage_name = coupon_usage_name;
	}
}
