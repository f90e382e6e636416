/*
 * Extends BaseFragmentEvent with close and next codes in the 8000 range. This keeps them apart
 * from the 7000 range of TuTorialFragmentEvent.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class OtherTutorialFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_CLOSE = 8000;
    public static final int ON_NEXT = 8001;
    public static final int ON_CLOSE = 8002;
}
