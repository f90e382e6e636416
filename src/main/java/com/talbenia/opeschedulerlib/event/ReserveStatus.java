/*
 * Reserve status strings for scheduled attractions, matched against the text the server returns.
 * The value "pending" is the one EschedulerFragment counts when it decides whether to start
 * RemainingTimeService.
 */
package com.talbenia.opeschedulerlib.event;

public class ReserveStatus {

    public static final String RESERVESTATUS_CLOSED = "closed";
    public static final String RESERVESTATUS_AVAILABLE = "available";
    public static final String RESERVESTATUS_SUSPEND = "suspend";
    public static final String RESERVESTATUS_REPICK = "repick";
    public static final String RESERVESTATUS_RESERVED = "reserved";
    public static final String RESERVESTATUS_REDEEMED = "redeemed";

    public static final String RESERVESTATUS_EXPIRED = "expired";
    public static final String RESERVESTATUS_FULL = "full";
    /**
     * Any scheduled RA with this status makes EschedulerFragment start RemainingTimeService with
     * the action "prepareLocalPush".
     */
    public static final String RESERVESTATUS_PENDING = "pending";
    public static final String RESERVESTATUS_SUSPENDED = "suspended";


    public static final String RESERVESTATUS_SURPRISE = "surprise";

}
