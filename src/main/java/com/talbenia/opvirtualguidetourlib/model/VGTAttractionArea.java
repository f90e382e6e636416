package com.talbenia.opvirtualguidetourlib.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An area of the park, e.g. the location a tour lies in.
 */
public class VGTAttractionArea implements Serializable {

    protected String id;
    protected String name;

    public VGTAttractionArea(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        id = jsonObject.optString(VGTConstants.kAPI_ID, null);
        name = jsonObject.optString(VGTConstants.kAPI_NAME, null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
