package com.talbenia.opvirtualguidetourlib.model;

import org.json.JSONObject;

/**
 * One image of a point of interest, with its caption.
 */
public class VGTPoiImage extends VGTImage {

    protected String caption;

    public VGTPoiImage(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
