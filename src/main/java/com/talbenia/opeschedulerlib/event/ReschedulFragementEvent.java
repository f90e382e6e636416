/*
 * Extends BaseFragmentEvent and adds integer codes 1240 and 1241 for rescheduling screen events.
 */
package com.talbenia.opeschedulerlib.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class ReschedulFragementEvent extends BaseFragmentEvent {
    public static final int INT_RESCHEDULFRAGEMENT = 1240;
    public static final int INT_DETAIL_PICKATTRACTIONYOUROWN = 1241;
}
