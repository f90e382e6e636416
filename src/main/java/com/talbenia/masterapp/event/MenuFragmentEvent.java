/*
 * Extends BaseFragmentEvent with int codes for menu actions, which fall in two ranges: 100 to 127
 * and 200 to 213. The numbers are not declared in order, and some values inside the ranges are
 * skipped. A new code must therefore be checked against every existing value rather than the last
 * line, or two actions would share a code.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class MenuFragmentEvent extends BaseFragmentEvent {

    public static final int ON_CLICK_NEWS = 100;
    public static final int ON_CLICK_PARKMAP = 102;
    public static final int ON_CLICK_HOME = 103;
    public static final int ON_CLICK_LANGUAGE = 104;
    public static final int ON_CLICK_SETTING = 105;
    public static final int ON_CLICK_CONTACTUS = 106;
    public static final int ON_CLICK_TUTORIAL = 107;
    public static final int ON_CLICK_NOTIFICATION = 116;
    public static final int ON_CLICK_WEBVIEW = 118;
    public static final int ON_CLICK_SEARCHMENU = 117;
    public static final int ON_CLICK_PROMOTIONS = 119;
    public static final int ON_CLICK_DINNING = 120;
    public static final int ON_CLICK_SHOPPING = 122;
    public static final int ON_CLICK_GULU = 121;
    public static final int ON_CLICK_ESCHEDULER = 123;
    public static final int ON_CLICK_VGT = 124;
    public static final int ON_CLICK_ECOUPONS = 125;
    public static final int ON_CLICK_DEBUG = 126;
    /**
     * Lives in the 200 range with the ON_CLICK_MORE codes, so 205 is already taken even though
     * this is listed before 200.
     */
    public static final int DEFAULT_ESCHEDULER = 205;
    public static final int ON_CLICK_MORE_NOTIFICATION = 200;
    public static final int ON_CLICK_MORE_MY_ESCHEDULER = 201;
    public static final int ON_CLICK_MORE_MY_ECOUPONS = 202;
    public static final int ON_CLICK_MORE_SWITCH_DEVICE = 203;
    public static final int ON_CLICK_MORE_TICKETS_SUMMARY = 204;
    /**
     * Listed after the 200s but belongs to the 100 range, where it is the highest value.
     */
    public static final int ON_CLICK_SCHEDULE = 127;
    public static final int ON_CLICK_MORE_ATTRACTIONS_PAGE = 206;
    public static final int ON_CLICK_SIMPLY_DISPLAY_FRAGMENT = 207;
    public static final int ON_CLICK_CONSERVATION_MATTERS_FRAGMENT = 208;
    public static final int ON_CLICK_ANIMAL_COLLECTION = 209;
    public static final int ON_CLICK_GUEST_SERVICES = 210;
    public static final int ON_CLICK_CLOSER_TO_ANIMALS = 211;
    public static final int ON_CLICK_TRANSPORTATION = 212;
    public static final int ON_CLICK_TICKET_INFORMATION = 213;

}
