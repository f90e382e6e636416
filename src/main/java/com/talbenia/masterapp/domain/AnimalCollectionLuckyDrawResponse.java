/*
 * Wraps a lucky-draw reply as an int status, a text message and an AnimalCollectionLuckyDrawData
 * payload, exposed read-only; toString renders the three values in one line.
 */
package com.talbenia.masterapp.domain;

import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionLuckyDrawData;

public class AnimalCollectionLuckyDrawResponse {

    private int status;
    private String message;
    private AnimalCollectionLuckyDrawData data;

    /**
     * The empty constructor leaves status at 0 and message and data null, and nothing in this
     * class sets them afterwards.
     */
    public AnimalCollectionLuckyDrawResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AnimalCollectionLuckyDrawData getData() {
        return data;
    }


    @Override
    public String toString() {
        return "AnimalCollectionLuckyDrawResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
