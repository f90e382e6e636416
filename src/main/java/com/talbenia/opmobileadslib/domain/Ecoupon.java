/*
 * Models one serializable e-coupon and builds it from a server JSON object with fromJSON. Identity
 * is the ecoupon_id alone: equals and hashCode ignore every other field, so lists and sets treat
 * two objects with the same id as one coupon. The keep and picked flags and the integer redeemed
 * and surprise values come straight from the JSON, and isSurprise turns surprise into a boolean.
 */
package com.talbenia.opmobileadslib.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Ecoupon implements Serializable {

    private boolean keep;

    private boolean picked;



    private String ecoupon_id;

    private String banner_image;

    private String image;

    private String title;

    // locations id
    private ArrayList<String> location;

    private int redeemed;

    private int surprise;

    private String ecoupon_usage_id;

    private String ecoupon_type_id;

    private String discount_description;

    private String validity_period_to;

    private String usage_term;

    private String content;

    private String terms_conditions;

    private String pin_code;

    private String ecoupon_code;

    //ecoupon start time
    private String eCouponStartTime;

    //ecoupon end time
    private String eCouponEndTime;

    public boolean isKeep() {
        return keep;
    }

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public void setEcoupon_type_id(String ecoupon_type_id) {
        this.ecoupon_type_id = ecoupon_type_id;
    }

    public String getEcoupon_id() {
        return ecoupon_id;
    }

    public void setEcoupon_id(String ecoupon_id) {
        this.ecoupon_id = ecoupon_id;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<String> location) {
        this.location = location;
    }

    public int getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(int redeemed) {
        this.redeemed = redeemed;
    }

    public int getSurprise() {
        return surprise;
    }

    public void setSurprise(int surprise) {
        this.surprise = surprise;
    }
    public String getEcoupon_usage_id() {
        return ecoupon_usage_id;
    }
    public void setEcoupon_usage_id(String ecoupon_usage_id) {
        this.ecoupon_usage_id = ecoupon_usage_id;
    }

    public String getEcoupon_type_id() {
        return ecoupon_type_id;
    }

    public String getDiscount_description() {
        return discount_description;
    }

    public void setDiscount_description(String discount_description) {
        this.discount_description = discount_description;
    }

    public String getValidity_period_to() {
        return validity_period_to;
    }

    public void setValidity_period_to(String validity_period_to) {
        this.validity_period_to = validity_period_to;
    }

    public String getUsage_term() {
        return usage_term;
    }

    public void setUsage_term(String usage_term) {
        this.usage_term = usage_term;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    /**
     * Only the value 1 counts as a surprise, so 0, 2 or -1 all give false.
     */
    public boolean isSurprise() {
        return surprise == 1;
    }

    public String getEcoupon_code() {
        return ecoupon_code;
    }

    public void setEcoupon_code(String ecoupon_code) {
        this.ecoupon_code = ecoupon_code;
    }
    public String geteCouponEndTime() {
        return eCouponEndTime;
    }

    public void seteCouponEndTime(String eCouponEndTime) {
        this.eCouponEndTime = eCouponEndTime;
    }

    public String geteCouponStartTime() {
        return eCouponStartTime;
    }

    public void seteCouponStartTime(String eCouponStartTime) {
        this.eCouponStartTime = eCouponStartTime;
    }


    /**
     * Shows only id, title and pin_code and leaves out every other field.
     */
    @Override
    public String toString() {
        return "Ecoupon{" +
                "ecoupon_id='" + ecoupon_id  +
                ", title='" + title  +
                ", pin_code='" + pin_code  +
                '}';
    }

    /**
     * Two coupons are equal when their ecoupon_id strings are equal, whatever their other fields
     * hold. The receiver's id must be non-null because equals is called on it directly, while a
     * null id on the argument just gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ecoupon ecoupon = (Ecoupon) o;

        return ecoupon_id.equals(ecoupon.ecoupon_id);

    }

    /**
     * Uses the same id as equals, so equal coupons hash alike; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return ecoupon_id != null ? ecoupon_id.hashCode() : 0;
    }

    /**
     * Every listed key is required. getBoolean, getString and getInt throw when a key is missing
     * or cannot be converted, and the catch turns that into null, so callers get either a fully
     * filled coupon or null, never a partial one. For example, a payload without "pin_code"
     * returns null even if all other keys are present, and a null jsonObject also yields null.
     * location is not read, so it stays null on parsed coupons.
     */
    public static Ecoupon fromJSON(JSONObject jsonObject){
        Ecoupon ecoupon = null;
        try{
            ecoupon = new Ecoupon();
            ecoupon.setKeep(jsonObject.getBoolean("keep"));
            ecoupon.setPicked(jsonObject.getBoolean("picked"));
            ecoupon.setEcoupon_id(jsonObject.getString("ecoupon_id"));
            ecoupon.setBanner_image(jsonObject.getString("banner_image"));
            ecoupon.setImage(jsonObject.getString("image"));
            ecoupon.setTitle(jsonObject.getString("title"));

            ecoupon.setRedeemed(jsonObject.getInt("redeemed"));
            ecoupon.setSurprise(jsonObject.getInt("surprise"));
            ecoupon.setEcoupon_usage_id(jsonObject.getString("ecoupon_usage_id"));
            ecoupon.setEcoupon_type_id(jsonObject.getString("ecoupon_type_id"));
            ecoupon.setDiscount_description(jsonObject.getString("discount_description"));
            ecoupon.setValidity_period_to(jsonObject.getString("validity_period_to"));
            ecoupon.setUsage_term(jsonObject.getString("usage_term"));

            ecoupon.setContent(jsonObject.getString("content"));
            ecoupon.setTerms_conditions(jsonObject.getString("terms_conditions"));
            ecoupon.setPin_code(jsonObject.getString("pin_code"));
            ecoupon.setEcoupon_code(jsonObject.getString("ecoupon_code"));
            ecoupon.seteCouponEndTime(jsonObject.getString("eCouponEndTime"));
            ecoupon.seteCouponStartTime(jsonObject.getString("eCouponStartTime"));


        }catch (Exception e){
            return null;
        }
        return ecoupon;
    }
}
