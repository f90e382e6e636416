/*
 * Loads and saves the collected e-coupon list as a Gson JSON string under one preferences key.
 * Loading also records the application context that saving needs, so a save does nothing until a
 * load has run once.
 */
package com.talbenia.opmobileadslib.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.domain.Ecoupon;

import java.util.LinkedList;

/**
 * Keeps the collected (hearted) e-coupons on the device, as JSON in preferences.
 */
public class DataUtil {
    private static final String PREFS = "ads_collect";
    private static Context mContext;

    public static LinkedList<Ecoupon> openCollectEcouponList(Context context) {
        mContext = context.getApplicationContext();
        String json = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("list", null);
        if (json == null) {
            // When no list is stored yet, the result is an empty list, not null.
            return new LinkedList<Ecoupon>();
        }
        return new Gson().fromJson(json, new TypeToken<LinkedList<Ecoupon>>() {
        }.getType());
    }

    public static void saveCollectEcouponList(LinkedList<Ecoupon> list) {
        if (mContext == null || list == null) {
            return;
        }
        // commit writes synchronously on the calling thread.
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("list", new Gson().toJson(list)).commit();
    }
}
