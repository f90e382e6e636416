/*
 * Extends BaseFragmentEvent with one int code, 100, for opening the tutorial.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class MenuTutorialFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_TUTORIAL = 100;
}
