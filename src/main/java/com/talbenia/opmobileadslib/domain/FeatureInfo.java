package com.talbenia.opmobileadslib.domain;

/**
 * One page of a FeatureView: image url, title and time line.
 */
public class FeatureInfo {
    private String image;
    private String title;
    private String time;

    public FeatureInfo(String image, String title, String time) {
        this.image = image;
        this.title = title;
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
