/*
 * Int codes 100 to 104 for search categories. The same categories carry different numbers in
 * SearchMenuFragmentEvent; for example, dining is 102 here and 103 there.
 */
package com.talbenia.masterapp.event;

public class IntegratedSearchFragmentEvent {
    public static final int ON_CLICK_ALL_SEARCH = 100;
    public static final int ON_CLICK_PROMOTIONS_SEARCH = 101;
    public static final int ON_CLICK_DINING_SEARCH = 102;
    public static final int ON_CLICK_VGT_SEARCH = 103;
    public static final int ON_CLICK_ECPUPONS_SEARCH = 104;

}
