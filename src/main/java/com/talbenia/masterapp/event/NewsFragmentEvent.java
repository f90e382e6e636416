/*
 * Extends BaseFragmentEvent with int codes for opening a news detail (100) and for ON_CLIKC_BACK
 * (101).
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class NewsFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_TODETAIL = 100;
    public static final int ON_CLIKC_BACK = 101;
}
