/*
 * Two click codes, 1230 and 1231, added to the event codes of BaseFragmentEvent.
 */
package com.talbenia.opeschedulerlib.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class Method2DialogFragementEvent extends BaseFragmentEvent{

    public static final int ON_CLICK_BEST_MATCH = 1230;
    public static final int ON_CLICK_PICK_YOUR_OWN = 1231;

}
