/*
 * Represents a zone search hit whose constructor reads "tour" into parentTour, which stays null
 * when json is null; getType reports 2.
 */
package com.talbenia.opvirtualguidetourlib.model;

import org.json.JSONObject;

public class VGTSearchResultZone extends VGTSearchResult {
    protected VGTTour parentTour;

    public VGTSearchResultZone(JSONObject json){
        super(json);

        if(json == null)
            return;

        parentTour = new VGTTour(json.optJSONObject("tour"));
    }

    public VGTTour getParentTour() {
        return parentTour;
    }

    @Override
    public int getType() {
        return 2;
    }

}
