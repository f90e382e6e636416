/*
 * Extends BaseFragmentEvent with two int codes: 100 for going back and 101 for popping the stack.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class NewsDetailFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_BACK = 100;
    public static final int ON_CLICK_POPSTACK = 101;
}
