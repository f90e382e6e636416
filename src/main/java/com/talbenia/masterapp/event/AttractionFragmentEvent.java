/*
 * Extends BaseFragmentEvent with two int codes, 101 and 102, for taps in attraction details.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class AttractionFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_DETAILS_MAINTAINANCE_DATE_BUBBLE = 101;
    public static final int ON_CLICK_DETAILS_PARK_MAP = 102;
}
