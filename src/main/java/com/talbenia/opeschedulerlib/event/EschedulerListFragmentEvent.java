/*
 * Integer codes 1220 to 1224 for Escheduler list events; they are declared out of numeric order,
 * and each value is distinct.
 */
package com.talbenia.opeschedulerlib.event;

public class EschedulerListFragmentEvent {

    public static final int UPDATE_COUNTING = 1223;
    public static final int ATTRACTION_IS_CLICKED = 1221;
    public static final int SURPRISEPASS_IS_CLICKED = 1220;
    public static final int ADD_MORE = 1222;
    public static final int BEST_MATECH_SUBMIT_RA = 1224;

}
