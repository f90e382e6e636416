/*
 * Integer codes 1300 and 1301 for events of the Escheduler detail fragment.
 */
package com.talbenia.opeschedulerlib.event;

public class EschedulerDetailFragmentEvent {
    public static final int EVENT_RESHEDULE_DETAIL_ATTRACTION = 1300;
    public static final int EVENT_CHANG_ATTRACTION_DETAIL_ATTRACTION = 1301;
}
