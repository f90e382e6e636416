/*
 * Int codes for the search menu. Values 100 to 107 pick a search category, and 206 to 208 open a
 * single result of a given kind.
 */
package com.talbenia.masterapp.event;

public class SearchMenuFragmentEvent {
    public static final int ON_CLICK_ALL_SEARCH = 100;
    public static final int ON_CLICK_ATTRACTIONS_SEARCH = 101;
    public static final int ON_CLICK_PROMOTIONS_SEARCH = 102;
    public static final int ON_CLICK_DINING_SEARCH = 103;
    public static final int ON_CLICK_VGT_SEARCH = 104;
    public static final int ON_CLICK_ECPUPONS_SEARCH = 105;
    public static final int ON_CLICK_SHOPPING_SEARCH = 106;
    public static final int ON_CLICK_SHOWS_SEARCH = 107;
    /**
     * Item taps use the 200 range, so they never collide with the category codes below 200.
     */
    public static final int ON_CLICK_ATTRACTION_ITEM = 206;
    public static final int ON_CLICK_SHOP_SEARCH_ITEM = 207;
    public static final int ON_CLICK_SHOW_SEARCH_ITEM= 208;
}
