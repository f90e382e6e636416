/*
 * Extends BaseFragmentEvent with codes in the 7000 range for ON_CLICK_ESCHEDULE, close and next.
 * This keeps them apart from the 8000 range of OtherTutorialFragmentEvent.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class TuTorialFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_ESCHEDULE = 7000;
    public static final int ON_CLICK_CLOSE = 7001;
    public static final int ON_CLICK_NEXT = 7002;
}
