/*
 * Extends BaseFragmentEvent with a single int code, 100, for going back.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class ParkMapFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLIKC_BACK = 100;
}
