/*
 * Central lookup for backend endpoint strings and request bodies. Base addresses start as field
 * defaults and are overwritten once, in the static block, according to ConstantDefinition.ENV.
 * Most getters return domain_api with a fixed method name appended; the others return a base or an
 * action name unchanged. The two param builders make fresh JSON bodies carrying an action and a
 * language code.
 */
package com.talbenia.opmobileadslib.util;

import android.content.Context;
import android.util.Log;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import org.json.JSONObject;

public class ApiUtil {

	/**
	 * Base for both search getters; the static block may replace it per environment.
	 */
	private static String OpDomain = "https://corp-api.example/";
	private static final String TAG = "ADS ApiUtil";
	private static String API_getLocation = "https://corp-api.example/";
	private static String API_getShopList = "https://corp-api.example/";
	/**
	 * This name and those below up to API_PickSurpriseeCoupon are appended to domain_api; every
	 * value domain_api can take ends with a slash, so getAPI_GetPromotionList yields that base
	 * followed directly by GetPromotionList.
	 */
	private static String API_RegisterUserDevice = "RegisterUserDevice";
	private static String domain = "https://mobile-api.example";
	private static String domain_api = "https://mobile-api.example/maws/rest/";
	
	private static String API_GetPromotionList = "GetPromotionList";
	private static String API_GeteCouponList = "GeteCouponList";
	private static String API_GeteCouponType = "GeteCouponType";

	private static String API_GetRestaurantType = "GetRestaurantType";
	private static String API_GetRestaurantList = "GetRestaurantList";
	private static String API_GetKioskList = "GetKioskList";

	private static String API_GetRestaurantMenu = "GetRestaurantMenu";
	private static String API_GetKioskMenu = "GetKioskMenu";
	private static String API_GetFoodFeatureIcon = "GetFoodFeatureIcon";

	private static String API_GeteCouponHotKeyword = "GeteCouponHotKeyword";
	private static String API_GetPromotionHotKeyword = "GetPromotionHotKeyword";
	private static String API_GetDiningHotKeyword = "GetDiningHotKeyword";
	
	private static String API_CheckSupriseeCouponValidation = "CheckSupriseeCouponValidation";
    private static String API_GetSurpriseeCouponDetail = "GetSurpriseeCouponDetail";
    private static String API_PickSurpriseeCoupon = "PickSurpriseeCoupon";
	
    /**
     * Action names returned as they are, not joined to any domain.
     */
    private static String ACTION_ShoppingSearch = "getSearchResult";
	private static String ACTION_ShoppingSearchKeyWord = "getKeywordListAndTrendingKeywordList";
	
	/**
	 * Hold the last body built by the matching getter; each call replaces them with a new object.
	 */
	private static JSONObject API_getLocation_param = null;
	private static JSONObject API_getShopList_param = null;

	// Endpoints chosen by the build environment
	static {
		// Runs once when the class is first used, so ENV is read only then. ENV values other than
		// 0, 1, 3 and 4 keep the field defaults; for 3 and for 4 the location, shop list and
		// search bases all get the same address.
		if (ConstantDefinition.ENV == 0) {
			domain_api = "http://dev.mobile-api.example/maws/rest/";
			domain = "http://dev.mobile-api.example";
			
			API_getLocation = "http://dev.corp-api.example/";
			API_getShopList = "http://dev.corp-api.example/";
			OpDomain = "http://vendor-server.example:3002/";
		} else if (ConstantDefinition.ENV == 1) {
			domain_api = "http://dev.mobile-api.example/maws/rest/";
			domain = "http://dev.mobile-api.example";
			
			API_getLocation = "http://dev.corp-api.example/";
			API_getShopList = "http://dev.corp-api.example/";
			OpDomain = "http://dev.corp-api.example/";
		} else if (ConstantDefinition.ENV == 3) {
			domain_api = "http://dev.mobile-api.example/maws/rest/";
			domain = "http://dev.mobile-api.example";
			API_getLocation = "http://dev.corp-api.example/preview/api";
			API_getShopList = "http://dev.corp-api.example/preview/api";
			OpDomain = "http://dev.corp-api.example/preview/api";
		} else if (ConstantDefinition.ENV == 4) {
			domain_api = "https://mobile-api.example/maws/rest/";
			domain = "https://mobile-api.example";
			API_getLocation = "https://corp-api.example/preview/api";
			API_getShopList = "https://corp-api.example/preview/api";
			OpDomain = "https://corp-api.example/preview/api";
		}
	}
	
	public static JSONObject getAPI_getLocation_param(Context context) {

		try {
			// A new object on each call, so a caller never gets back the body handed to an earlier
			// caller; only the static field is overwritten.
			API_getLocation_param = new JSONObject();
			API_getLocation_param.put("action", "getGuluScheme");

			// With a null Context the language falls back to en; otherwise it is read from the
			// ma_lang string resource.
			if (context != null) {
				API_getLocation_param.put("lang",context.getResources().getString(R.string.ma_lang));
			} else {
				API_getLocation_param.put("lang", "en");
			}

		} catch (Exception e) {
			// Any failure is only logged, and the possibly partly filled object is still returned.
			Log.i(TAG, e.toString());
		}

		return API_getLocation_param;
	}

	public static JSONObject getAPI_getShopList_param(Context context) {

		try {
			// Same pattern as the location body, with action getShopList and the same language
			// fallback.
			API_getShopList_param = new JSONObject();
			API_getShopList_param.put("action", "getShopList");
			
			if (context != null) {
				API_getShopList_param.put("lang",context.getResources().getString(R.string.ma_lang));
			} else {
				API_getShopList_param.put("lang", "en");
			}
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}

		return API_getShopList_param;
	}
	
	public static String getAPI_getLocation() {

		return API_getLocation;
	}

	public static String getAPI_getShopList() {
		return API_getShopList;
	}
	
	/**
	 * Like the getters below, concatenates on every call, so it reflects whatever base the static
	 * block chose.
	 */
	public static String getAPI_RegisterUserDevice() {
		return domain_api + API_RegisterUserDevice;
	}
	
	public static String getDomain_api() {
		return domain_api;
	}
	
	public static String getDomain() {
		return domain;
	}
	
	public static String getAPI_GetPromotionList() {
		return domain_api + API_GetPromotionList;
	}

	public static String getAPI_GeteCouponType() {
		return domain_api + API_GeteCouponType;
	}

	public static String getAPI_GeteCouponList() {
		return domain_api + API_GeteCouponList;
	}

	public static String getAPI_GetRestaurantType() {
		return domain_api + API_GetRestaurantType;
	}

	public static String getAPI_GetRestaurantList() {
		return domain_api + API_GetRestaurantList;
	}

	public static String getAPI_GetKioskList() {
		return domain_api + API_GetKioskList;
	}

	public static String getAPI_GetRestaurantMenu() {
		return domain_api + API_GetRestaurantMenu;
	}

	public static String getAPI_GetKioskMenu() {
		return domain_api + API_GetKioskMenu;
	}

	public static String getAPI_GetFoodFeatureIcon() {
		return domain_api + API_GetFoodFeatureIcon;
	}
	public static String getAPI_GeteCouponHotKeyword() {
		return domain_api + API_GeteCouponHotKeyword;
	}

	public static String getAPI_GetPromotionHotKeyword() {
		return domain_api + API_GetPromotionHotKeyword;
	}

	public static String getAPI_GetDiningHotKeyword() {
		return domain_api + API_GetDiningHotKeyword;
	}
	
	public static String getAPI_CheckSupriseeCouponValidation() {
		return domain_api + API_CheckSupriseeCouponValidation;
	}
	
	public static String getAPI_GetSurpriseeCouponDetail() {
		return domain_api + API_GetSurpriseeCouponDetail;
	}
	
	public static String getAPI_PickSurpriseeCoupon() {
		return domain_api + API_PickSurpriseeCoupon;
	}
	
	/**
	 * Both search getters return OpDomain itself with nothing appended.
	 */
	public static String getAPI_SearchShopping() {
		return OpDomain;
	}
	
	public static String getAPI_SearchShows() {
		return OpDomain;
	}
	
	public static String getACTION_ShoppingSearch() {
		return ACTION_ShoppingSearch;
	}
	
	public static String getACTION_ShoppingSearchKeyWord() {
		return ACTION_ShoppingSearchKeyWord;
	}
}
