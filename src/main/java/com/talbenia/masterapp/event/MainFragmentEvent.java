/*
 * Int codes for main screen actions. The values jump from 102 straight to 110 for ONINIT_HOME.
 */
package com.talbenia.masterapp.event;

public class MainFragmentEvent {

    public static final int ONCLICK_HOME = 100;
    public static final int ONCLICK_MENU = 101;
    public static final int SURVEY_API_RESPONSE_SUCCESS = 102;
    public static final int ONINIT_HOME =  110;
}
