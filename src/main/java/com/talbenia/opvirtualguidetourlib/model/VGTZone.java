package com.talbenia.opvirtualguidetourlib.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One zone of a tour. VGTZoneDetails adds the banner and the points of interest.
 */
public class VGTZone implements Serializable {

    protected String id;
    protected String name;
    protected String description;
    protected VGTImage thumbnail;

    // A null object gives an empty zone with an empty thumbnail.
    public VGTZone(JSONObject jsonObject) {
        thumbnail = new VGTImage(jsonObject == null ? null : jsonObject.optJSONObject(VGTConstants.kAPI_THUMBNAIL));
        if (jsonObject == null)
            return;

        id = jsonObject.optString(VGTConstants.kAPI_ID, null);
        name = jsonObject.optString(VGTConstants.kAPI_NAME, null);
        description = jsonObject.optString(VGTConstants.kAPI_DESCRIPTION);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public VGTImage getThumbnail() {
        return thumbnail;
    }
}
