/*
 * Carries an animal-detail reply as status, message and AnimalDetailData, with getters but no
 * setters, and a toString that prints each field.
 */
package com.talbenia.masterapp.domain;

import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;

public class AnimalDetailResponse {

    private int status;
    private String message;
    private AnimalDetailData data;

    /**
     * A fresh instance reports status 0 and a null message and data until its fields are filled
     * from outside.
     */
    public AnimalDetailResponse() {
    }


    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AnimalDetailData getData() {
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
