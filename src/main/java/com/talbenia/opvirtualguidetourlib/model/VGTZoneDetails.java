/*
 * Extends a zone with its banner image, a survey flag, its POIs and its owning tour; the
 * constructor passes this zone to each VGTPoi as the POI's parent.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VGTZoneDetails extends VGTZone{

    protected VGTImage image;
    protected VGTTour parentTour;
    protected List<VGTPoi> pois;
    protected boolean triggerSurvey;

    public VGTZoneDetails(JSONObject zoneJson, VGTTour tour) {
        super(zoneJson);

        try {
            // getJSONArray runs before pois is assigned, so a missing "pointOfInterestList" leaves
            // pois null; a bad entry keeps only the POIs read before it.
            JSONArray poiArray = zoneJson.getJSONArray("pointOfInterestList");
            pois = new ArrayList<VGTPoi>();
            for (int i = 0 ; i < poiArray.length() ; i++){
                VGTPoi poi = new VGTPoi(poiArray.getJSONObject(i),this);
                pois.add(poi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.image = new VGTImage(zoneJson.optJSONObject("banner"));
        // An absent "triggerSurvey" falls back to false.
        this.triggerSurvey = zoneJson.optBoolean("triggerSurvey", false);
        // The tour is assigned last, so while the POIs above are being built, this zone's
        // getParentTour still returns null.
        this.parentTour = tour;
    }

    public VGTImage getImage() {
        return image;
    }

    public void setImage(VGTImage image) {
        this.image = image;
    }

    public VGTTour getParentTour() {
        return parentTour;
    }

    public void setParentTour(VGTTour parentTour) {
        this.parentTour = parentTour;
    }

    public List<VGTPoi> getPois() {
        return pois;
    }

    public void setPois(List<VGTPoi> pois) {
        this.pois = pois;
    }

    public boolean isTriggerSurvey() {
        return triggerSurvey;
    }

    public void setTriggerSurvey(boolean triggerSurvey) {
        this.triggerSurvey = triggerSurvey;
    }

}
