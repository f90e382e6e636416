/*
 * Event codes from 1201 to 1205, passed as the int code of fragment interaction callbacks.
 * EschedulerFragment sends FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT when it returns to pairing.
 */
package com.talbenia.opeschedulerlib.event;

public class AttractionFragmentEvent {

    public AttractionFragmentEvent(){}

    /* 跳转AttractionsListFragment */
    public static final int ADD_MORE_RA = 1201;
    public static final int Reshcedule_RA = 1202;

    /* 跳转EScheduleFragement */
    public static final int FRAGMENT_EVENT_GOTO_ESCHEDULEFRAGMENT = 1203;
    public static final int FRAGMENT_EVENT_GOTO_ESCHEDULEFRAGMENT_WITH_MESSAGE = 1204;

    /* 跳转PairedFragment */
    public static final int FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT = 1205;
}
