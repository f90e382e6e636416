/*
 * Holds one topic entry, adding a caption and a Thumbnail image to the fields of
 * ConservationBaseItem, with read-only getters and a toString for logging.
 */
package com.talbenia.masterapp.domain;

public class ConservationTopicItem extends ConservationBaseItem {


    private String caption;
    private Thumbnail thumbnail;

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getCaption() {
        return caption;
    }


    @Override
    public String toString() {
        return "ConservationTopicItem{" +
                "caption='" + caption + '\'' +
                ", thumbnail=" + thumbnail +
                '}';
    }
}
