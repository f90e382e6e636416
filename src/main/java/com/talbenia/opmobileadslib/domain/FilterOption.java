package com.talbenia.opmobileadslib.domain;

/**
 * One choice of a filter popup: the id sent to the server and the name shown.
 */
public class FilterOption {
    private String id;
    private String name;

    public FilterOption(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
