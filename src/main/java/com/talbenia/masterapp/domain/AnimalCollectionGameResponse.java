/*
 * Holds one game-data reply as a status code, a message and an AnimalCollectionGameData payload,
 * read through getters only; toString prints all three in one line.
 */
package com.talbenia.masterapp.domain;

import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionGameData;

public class AnimalCollectionGameResponse {


    /**
     * No constructor or setter assigns these fields, so they stay 0 and null unless they are
     * written from outside the class.
     */
    private int status;
    private String message;
    private AnimalCollectionGameData data;

    public AnimalCollectionGameResponse() {
    }



    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AnimalCollectionGameData getData() {
        return data;
    }


    @Override
    public String toString() {
        return "AnimalDetailResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
