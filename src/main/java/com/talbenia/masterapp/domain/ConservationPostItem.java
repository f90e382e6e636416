/*
 * Extends the shared conservation fields with a top-post flag, body text, video path, topic,
 * thumbnail and share text, all read through getters.
 */
package com.talbenia.masterapp.domain;

public class ConservationPostItem extends ConservationBaseItem {

    private boolean topPost;
    private String content;
    private String videoPath;

    private ConservationTopicItem topic;
    private Thumbnail thumbnail;

    private String shareContent;

    public String getShareContent() {
        return shareContent;
    }

    public boolean isTopPost() {
        return topPost;
    }

    public String getContent() {
        return content;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Returns the thumbnail field whatever the name suffix says; getTopic4Post likewise just
     * returns topic.
     */
    public Thumbnail getThumbnail4Issue() {
        return thumbnail;
    }

    public ConservationTopicItem getTopic4Post() {
        return topic;
    }

    /**
     * Lists only this class's own fields, so the inherited _id, title and the rest from
     * ConservationBaseItem are not printed.
     */
    @Override
    public String toString() {
        return "ConservationPostItem{" +
                "topPost=" + topPost +
                ", content='" + content + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", topic=" + topic +
                ", thumbnail=" + thumbnail +
                ", shareContent='" + shareContent + '\'' +
                '}';
    }
}
