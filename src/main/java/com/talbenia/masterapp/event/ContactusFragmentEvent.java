/*
 * Extends BaseFragmentEvent with two int codes: 100 for opening a web view and 101 for a completed
 * submit.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class ContactusFragmentEvent extends BaseFragmentEvent {
    public static final int ON_CLICK_WEBVIEW = 100;
    public static final int ON_SUBMIT_COMPLETED = 101;
}
