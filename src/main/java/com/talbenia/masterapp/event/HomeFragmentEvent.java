/*
 * Extends BaseFragmentEvent with int codes 100 to 116 for home screen actions. FRAGMENT_SHOWN and
 * DEFAULT_ESCHEDULER are among them but are not clicks. The same numbers appear in other event
 * classes, so a code only has meaning together with the class it came from.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class HomeFragmentEvent extends BaseFragmentEvent {

    public static final int ON_CLICK_TODETAIL = 100;
    public static final int ON_CLICK_WEBVIEW = 101;
    public static final int ON_CLICK_PARKMAP = 102;
    public static final int ON_CLICK_NO_TITLE_WEBVIEW = 103;
    public static final int ON_CLICK_ESCHEDULER = 104;
    public static final int ON_CLICK_ECOUPONS = 105;
    public static final int ON_CLICK_VGT = 106;
    public static final int ON_CLICK_PROMOTIONS = 107;
    public static final int ON_CLICK_TOPROMOTION_DETAIL = 108;
    public static final int FRAGMENT_SHOWN = 109;
    public static final int DEFAULT_ESCHEDULER = 110;
    public static final int ON_CLICK_ATTRACTIONS_PAGE = 111;
    public static final int ON_CLICK_SCHEDULE =112;
    public static final int ON_CLICK_WEATHER_TO_HKO = 113;
    public static final int ON_CLICK_BANNER_IN_APP_REDIRECT = 114;
    public static final int ON_CLICK_SPECIALEVENT = 115;
    /**
     * The values run without gaps, so the next new code here would be 117.
     */
    public static final int ON_CLICK_SPECIALEVENT_TICKET_NO = 116;

}
