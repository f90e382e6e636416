/*
 * Represents a point-of-interest search hit: the constructor reads "zone" into parentZone and that
 * zone's nested "tour" into parentTour, so a missing zone also means no tour JSON. A null json
 * leaves both null, and getType reports 4.
 */
package com.talbenia.opvirtualguidetourlib.model;

import org.json.JSONObject;

public class VGTSearchResultPoi extends VGTSearchResult {
    protected VGTZone parentZone;
    protected VGTTour parentTour;

    public VGTSearchResultPoi(JSONObject json){
        super(json);

        if(json == null)
            return;

        JSONObject zoneJson = json.optJSONObject("zone");
        JSONObject tourJson = zoneJson != null  ? zoneJson.optJSONObject("tour") : null;

        parentZone = new VGTZone(zoneJson);
        parentTour = new VGTTour(tourJson);
    }

    public VGTZone getParentZone() {
        return parentZone;
    }

    public VGTTour getParentTour() {
        return parentTour;
    }

    @Override
    public int getType() {
        return 4;
    }
}
