/*
 * Reply that adds one pop_up_minutes value, kept as a string.
 */
package com.talbenia.opeschedulerlib.domain;

public class LocalReminderPopUpMinutes extends ApiResponse{
    private String pop_up_minutes;
    public String getPop_up_minutes() {
        return pop_up_minutes;
    }
}
