/*
 * Integer codes for pick-your-own list events, numbered downward from 1272 to 1270.
 */
package com.talbenia.opeschedulerlib.event;

public class AttractionsListPickYourOwnFragmentEvent {
    public static final int UPDATE_COUNTING_PICK_YOUR_OWN_LIST = 1272;
    public static final int BACK_TO_PRE_PICK_YOUR_OWN_LIST = 1271;
    public static final int GOTO_DETAIL_PICK_YOUR_OWN_LIST = 1270;
}
