/*
 * Extends BaseFragmentEvent with int codes 101 to 106, each naming a screen to open from debug,
 * such as the survey screens or the back stack test.
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class DebugFragmentEvent extends BaseFragmentEvent {
    public static final int TO_RA_DETAILS = 101;
    public static final int TO_SURVEY_VGT = 102;
    public static final int TO_SURVEY_ESCHEDULER = 103;
    public static final int TO_SURVEY_SURPRISE_PASS = 104;
    public static final int TO_SURVEY_GLOBAL = 105;
    public static final int TO_TEST_BACK_STACK = 106;
}
