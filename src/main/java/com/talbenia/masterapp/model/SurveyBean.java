/*
 * Serializable survey record filled through setters. Three lookups pick a per-language string from
 * maps keyed "sc", "tc" or "en". The push reminder is stored as text and read back as an int, and
 * a coupon check matches an id against the stored list. The class also declares public string
 * constants named for survey types.
 */
package com.talbenia.masterapp.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SurveyBean implements Serializable {

	public static final String SURVEY_TYPE_GENERAL = "Global";
	public static final String SURVEY_TYPE_ESCHEDULER = "Escheduler";
	public static final String SURVEY_TYPE_SURPRISEECOUPON = "SurpriseECoupon";
	public static final String SURVEY_TYPE_VGT = "VGT";
	protected String _id;
	protected Map<String,String> localPushMessage;
	protected String localPushTime;
	protected Map<String,String> message;
	protected String name;
	protected String pushTimeReminder;
	protected List<String> surpriseECouponId;
	protected Map<String,String> surveyHash;
	protected String type;



	public SurveyBean() {
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getLocalPushTime() {
		return localPushTime;
	}

	public void setLocalPushTime(String localPushTime) {
		this.localPushTime = localPushTime;
	}

	public Map<String, String> getMessage() {
		return message;
	}

	public void setMessage(Map<String, String> message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, String> getSurveyHash() {
		return surveyHash;
	}

	public void setSurveyHash(Map<String, String> surveyHash) {
		this.surveyHash = surveyHash;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Maps the app language to a map key: "cn" reads "sc", "zh" reads "tc", and "en" or any other
	 * value, including null, reads "en". A null map returns null, and a missing key also returns
	 * null rather than falling back to English.
	 */
	public String getMessageWithLanguage(String language){
		if(message == null){
			return null;
		}else if("cn".equals(language)){
			return message.get("sc");
		}else if("zh".equals(language)){
			return message.get("tc");
		}else if("en".equals(language)){
			return message.get("en");
		}else{
			return message.get("en");
		}
	}

	/**
	 * Applies the same language-to-key rule as getMessageWithLanguage, here to surveyHash.
	 */
	public String getSurveyHashWithLanguage(String language){
		if(surveyHash == null){
			return null;
		}else if("cn".equals(language)){
			return surveyHash.get("sc");
		}else if("zh".equals(language)){
			return surveyHash.get("tc");
		}else if("en".equals(language)){
			return surveyHash.get("en");
		}else{
			return surveyHash.get("en");
		}
	}

	/**
	 * Applies the same language-to-key rule as getMessageWithLanguage, here to localPushMessage.
	 */
	public String getLocalPushMessageWithLanguage(String language){
		if(localPushMessage == null){
			return null;
		}else if("cn".equals(language)){
			return localPushMessage.get("sc");
		}else if("zh".equals(language)){
			return localPushMessage.get("tc");
		}else if("en".equals(language)){
			return localPushMessage.get("en");
		}else{
			return localPushMessage.get("en");
		}
	}

	/**
	 * Parses the stored text on each call. Null, blank or non-numeric text such as "5m" makes
	 * parseInt throw, and the catch turns that into 0, so a stored "0" and an unparseable value
	 * look the same to callers.
	 */
	public int getPushTimeReminder() {
		try {
			return Integer.parseInt(pushTimeReminder);
		}catch(Throwable e){
			return 0;
		}
	}

	public void setPushTimeReminder(String pushTimeReminder) {
		this.pushTimeReminder = pushTimeReminder;
	}

	public List<String> getSurpriseECouponId() {
		return surpriseECouponId;
	}

	public void setSurpriseECouponId(List<String> surpriseECouponId) {
		this.surpriseECouponId = surpriseECouponId;
	}

	/**
	 * Matches without regard to case, so a stored "AB12" matches "ab12". A null list returns
	 * false, and a null couponId never matches because equalsIgnoreCase(null) is false.
	 */
	public boolean isSurpriseEcouponTrigger(String couponId){
		if(surpriseECouponId == null){
			return false;
		}
		for(String id : surpriseECouponId){
			if(id.equalsIgnoreCase(couponId)){
				return true;
			}

		}
		return false;
	}

	public Map<String, String> getLocalPushMessage() {
		return localPushMessage;
	}

	public void setLocalPushMessage(Map<String, String> localPushMessage) {
		this.localPushMessage = localPushMessage;
	}
}
