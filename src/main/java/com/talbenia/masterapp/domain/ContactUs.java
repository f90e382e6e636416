package com.talbenia.masterapp.domain;

/**
 * Reply to a contact-us submission. status is "1" when the message was received.
 */
public class ContactUs {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
