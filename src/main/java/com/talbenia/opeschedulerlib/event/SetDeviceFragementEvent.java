/*
 * Extends BaseFragmentEvent with integer codes 1250 and 1251 for taps on the sending and receiving
 * device.
 */
package com.talbenia.opeschedulerlib.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class SetDeviceFragementEvent extends BaseFragmentEvent {
    public static final int ON_CLICKED_SENDING_DEVICE = 1250;
    public static final int ON_CLICKED_RECEIVING_DEVICE = 1251;

}
