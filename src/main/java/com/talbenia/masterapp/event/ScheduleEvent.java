/*
 * Extends BaseFragmentEvent with int codes grouped by hundreds. 100 and 101 are for facilities,
 * 200 for the show schedule, 300 for a schedule detail and 400 for the park map.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class ScheduleEvent extends BaseFragmentEvent {


    public static final int ON_CLICK_Facilities = 100;
    public static final int ON_CLICK_Facilities_Atrrraction = 101;
    public static final int ON_CLICK_ShowSchedule  = 200;
    public static final int ON_CLICK_ScheduleDetail = 300;
    public static final int ON_CLICK_ParkMap = 400;


}
