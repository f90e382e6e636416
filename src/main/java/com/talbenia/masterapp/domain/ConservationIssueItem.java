package com.talbenia.masterapp.domain;

/**
 * One conservation issue of the issue list, with its thumbnail.
 */
public class ConservationIssueItem extends ConservationBaseItem {

    private Thumbnail thumbnail;

    public Thumbnail getThumbnail() {
        return thumbnail;
    }
}
