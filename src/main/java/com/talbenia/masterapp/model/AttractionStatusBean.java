package com.talbenia.masterapp.model;

/**
 * Current state of an attraction: status is "open" while it runs.
 */
public class AttractionStatusBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
