package com.talbenia.opeschedulerlib.domain;

import java.util.ArrayList;

/**
 * An event between the pairing screens: its type (one of the "change_*" names) and its data
 * (ticket ids).
 */
public class EventEntity {

    private String eventType;
    private ArrayList eventData;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public ArrayList getEventData() {
        return eventData;
    }

    public void setEventData(ArrayList eventData) {
        this.eventData = eventData;
    }
}
