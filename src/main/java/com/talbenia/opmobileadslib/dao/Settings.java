/*
 * Holds process-wide static state shared between screens: the full and collected Ecoupon lists, a
 * map-feature flag and two copies of a search key. Each key copy is consumed by its own getter, so
 * a value set once with setSearch_key can be read once through each getter.
 */
package com.talbenia.opmobileadslib.dao;

import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.EcouponUtil;

import java.util.LinkedList;
import java.util.List;

public class Settings {
    private static List<Ecoupon> mAllList;
    private static boolean mapFunction;
    private static String search_key_r="",search_key_k="";
    private static LinkedList<Ecoupon> mCollectList;

    /**
     * The stored list is passed to EcouponUtil.filterEcouponList before being returned, and
     * callers receive that same stored object, not a copy.
     */
    public static LinkedList<Ecoupon> getCollectList() {
        EcouponUtil.filterEcouponList(mCollectList);

        return mCollectList;
    }

    public static void setCollectList(LinkedList<Ecoupon> collectList) {
        Settings.mCollectList = collectList;
    }

    public static List<Ecoupon> getAllList() {
        return mAllList;
    }

    public static void setAllList(List<Ecoupon> allList) {
        Settings.mAllList = allList;
    }

    public static void setMapFunction(boolean mapFunction) {
        Settings.mapFunction = mapFunction;
    }

    public static boolean isMapFunction() {
        return Settings.mapFunction;
    }

    /**
     * Read-once: it returns the pending key and resets it to "", so a second call returns "" until
     * setSearch_key runs again.
     */
    public static String getSearch_key_r() {
        String search_r=search_key_r;
        search_key_r="";
        return  search_r;
    }

    public static String getSearch_key_k() {
        String search_k=search_key_k;
        search_key_k="";
        return search_k;
    }

    /**
     * Sets both copies so the r reader and the k reader each receive the key once.
     */
    public static void setSearch_key(String search_key) {
        Settings.search_key_r = search_key;
        Settings.search_key_k = search_key;
    }
}
