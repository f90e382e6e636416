/*
 * Adds park map click codes and a GPS setting code, 101 to 112, to the inherited fragment event
 * codes so they stay apart from the base trigger range 11 to 17.
 */
package com.talbenia.opsharedlib.event;

/**
 * Event definition for the park map fragment
 *
 */
public class OPParkMapFragmentEvent extends BaseFragmentEvent {
    /**
     * Shares the value 0 with the inherited NONE, so a 0 code reads the same under either name.
     */
    public static final int MAP_CLICK_NONE = 0;
    public static final int MAP_CLICK_SHOP = 101;
    public static final int MAP_CLICK_TOUR = 102;
    public static final int MAP_CLICK_ZONE = 103;
    public static final int MAP_CLICK_RA = 104;
    public static final int MAP_CLICK_ATTRACTION = 105;
    public static final int MAP_CLICK_OUTLET = 106;
    public static final int MAP_CLICK_OUTLET_KIOSK = 107;
    public static final int MAP_CLICK_WEB = 110;
    public static final int MAP_CLICK_TUTORIAL = 111;
    public static final int MAP_GPS_SETTING = 112;
}
