package com.talbenia.masterapp.domain;

/**
 * Reply to a correct game answer: {status, message}.
 */
public class AnimalCollectionGameSubmitResultResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
