/*
 * Two screen codes for switching devices, 0 and 1.
 */
package com.talbenia.opeschedulerlib.event;

public class SwitchDeviceFragmentEvent {

    public static final int SHOW_ESCHEDULER = 0;
    public static final int SHOW_TUTORIAL = 1;

}
