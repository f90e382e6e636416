/*
 * Plain bean pairing a coupon type id with its display name, both strings, with no validation, so
 * unset fields read as null.
 */
package com.talbenia.opmobileadslib.domain;

public class Coupon_type {

	private String coupon_type_id;
	private String coupon_type_name;
	
	public String getCoupon_type_id() {
		return coupon_type_id;
	}
	public String getCoupon_type_name() {
		return coupon_type_name;
	}
	public void setCoupon_type_id(String coupon_type_id) {
		this.coupon_type_id = coupon_type_id;
	}
	public void setCoupon_type_name(String coupon_type_name) {
		this.coupon_type_name = coupon_type_name;
	}
}
