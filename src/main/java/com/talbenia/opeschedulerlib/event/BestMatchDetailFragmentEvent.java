/*
 * Integer codes 1280 and 1281 for best-match detail events.
 */
package com.talbenia.opeschedulerlib.event;

public class BestMatchDetailFragmentEvent {
    public static final int BEST_MATCH = 1280;
    public static final int RESHCEDULE_BEST_MATCH = 1281;
}
