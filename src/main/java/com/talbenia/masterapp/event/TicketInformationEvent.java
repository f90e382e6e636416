/*
 * Extends BaseFragmentEvent with int codes for opening ticket info details (100) and buying a
 * ticket (101).
 */
package com.talbenia.masterapp.event;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class TicketInformationEvent extends BaseFragmentEvent {
    public static final int TO_TICKET_INFO_DETAILS = 100;
    public static final int TO_BUY_TICKET = 101;
}
