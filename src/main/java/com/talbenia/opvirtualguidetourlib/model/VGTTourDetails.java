/*
 * Extends a tour with a description, a thumbnail URL and its zones, which the constructor reads
 * from the tour JSON after the base tour fields. parentArea is never read from JSON and is set
 * only through its setter.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VGTTourDetails extends VGTTour {

    protected String description;
    protected String imageDownloadUrl;
    protected List<VGTZone> zones;
    protected VGTAttractionArea parentArea;

    /**
     * tourJson must not be null, because after super returns the constructor calls optString on it
     * directly.
     */
    public VGTTourDetails(JSONObject tourJson){
        super(tourJson);
        // optString with no fallback gives an empty string, not null, for an absent key;
        // imageDownloadUrl comes from the "thumbnail" key.
        description = tourJson.optString("description");
        imageDownloadUrl = tourJson.optString("thumbnail");

        try {
            // The list is created before getJSONArray runs, so a missing "zoneList" leaves it
            // empty rather than null; a bad entry ends the loop but keeps the zones read before
            // it.
            zones = new ArrayList<VGTZone>();
            JSONArray zoneArray =tourJson.getJSONArray("zoneList");
            for(int i = 0 ; i < zoneArray.length()  ; i++){
                VGTZone zone = new VGTZone(zoneArray.getJSONObject(i));
                zones.add(zone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageDownloadUrl() {
        return imageDownloadUrl;
    }

    public void setImageDownloadUrl(String imageDownloadUrl) {
        this.imageDownloadUrl = imageDownloadUrl;
    }

    public List<VGTZone> getZones() {
        return zones;
    }

    public void setZones(List<VGTZone> zones) {
        this.zones = zones;
    }

    public VGTAttractionArea getParentArea() {
        return parentArea;
    }

    public void setParentArea(VGTAttractionArea parentArea) {
        this.parentArea = parentArea;
    }

}
