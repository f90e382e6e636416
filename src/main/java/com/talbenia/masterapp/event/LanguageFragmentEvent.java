/*
 * Extends BaseFragmentEvent with one int code, 100, for switching the language.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class LanguageFragmentEvent extends BaseFragmentEvent {

    public static final int ONCLICK_SWITCH_LANGUAGE = 100;
}
