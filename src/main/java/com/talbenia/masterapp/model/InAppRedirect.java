/*
 * Holds only constant string keys that name in-app redirect targets; the values mix lower, camel
 * and capitalized forms.
 */
package com.talbenia.masterapp.model;

public class InAppRedirect {
    public static final String KEY_TICKET_EVENT = "ticketEvent";
    public static final String KEY_E_SCHEDULER = "eScheduler";
    public static final String KEY_ANIMAL_COLLECTION = "animalcollection";
    public static final String KEY_PARK_AND_SHOW_SCHEDULE = "ParkAndShowSchedule";
    public static final String KEY_SPECIAL_EVENT = "Special";
}
