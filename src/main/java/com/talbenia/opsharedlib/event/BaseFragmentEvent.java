/*
 * Defines the integer event codes shared by fragments: navigation codes 0 to 2 and trigger codes
 * 11 to 17.
 */
package com.talbenia.opsharedlib.event;

/**
 * Base fragment events
 */

public class BaseFragmentEvent {
    /**
     * NONE, HOME and BACKSTACK_SPECIFIC are not final, so they cannot serve as switch case labels;
     * the final trigger codes below can.
     */
    public static int NONE = 0;
    public static int HOME = 1; // return home
    public static int BACKSTACK_SPECIFIC = 2;
    public static final int ON_GENERAL_SURVEY_TRIGGER = 11;
    public static final int ON_VGT_SURVEY_TRIGGER = 12;
    public static final int ON_ESCHEDULER_SURVEY_TRIGGER = 13;
    public static final int ON_SUPRISEPASS_SURVEY_TRIGGER = 14;
    public static final int ON_TICKET_SCANNER_TRIGGER = 15;
    public static final int ON_TICKET_SCANNER_CALLBACK = 16;
    public static final int ON_MYECOUPON_TIGGER = 17;
}
