package com.talbenia.opvirtualguidetourlib.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One search hit. The subclasses tell tours (1), zones (2) and points of interest (4) apart.
 */
public class VGTSearchResult implements Serializable {

    protected String id;
    protected String name;
    protected VGTImage thumbnail;

    // A null object gives an empty result with an empty thumbnail.
    public VGTSearchResult(JSONObject json) {
        thumbnail = new VGTImage(json == null ? null : json.optJSONObject(VGTConstants.kAPI_THUMBNAIL));
        if (json == null)
            return;

        id = json.optString(VGTConstants.kAPI_ID, null);
        name = json.optString(VGTConstants.kAPI_NAME, null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VGTImage getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return 0;
    }
}
