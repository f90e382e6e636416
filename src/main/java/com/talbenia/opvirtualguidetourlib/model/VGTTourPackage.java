/*
 * Holds a full tour package: after the base tour fields it reads the area, the description and
 * each "zoneList" entry as a VGTZoneDetails that points back to this package. The lookup methods
 * then scan these zones, and their POIs, by id in list order and return the first match or null.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VGTTourPackage extends VGTTour {

    protected String attractionArea;
    protected String description;
    /**
     * Because the list is initialised at declaration, getZones is non-null even when "zoneList" is
     * absent and getJSONArray throws.
     */
    protected List<VGTZoneDetails> zones = new ArrayList<VGTZoneDetails>();

    public VGTTourPackage(JSONObject json) {
        super(json);
        // A missing "attractionArea" or "description" leaves that field null; the zones are
        // still read.
        try {
              this.attractionArea = json.optString("attractionArea", null);
              this.description = json.optString("description", null);
              zones.clear();
              JSONArray zoneArray = json.getJSONArray("zoneList");
              for(int i = 0 ; i < zoneArray.length() ; i++){
                  JSONObject zoneJson = zoneArray.getJSONObject(i);
                  // Passing this makes each zone's parent tour this package, while the package is
                  // still being built.
                  VGTZoneDetails details = new VGTZoneDetails(zoneJson, this);
                  zones.add(details);
              }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAttractionArea() {
        return attractionArea;
    }

    public void setAttractionArea(String attractionArea) {
        this.attractionArea = attractionArea;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<VGTZoneDetails> getZones() {
        return zones;
    }

    public void setZones(List<VGTZoneDetails> zones) {
        this.zones = zones;
    }

    /**
     * Ids are compared with equals, so every stored zone must have a non-null id; when ids repeat,
     * the earliest zone wins.
     */
    public VGTZoneDetails getZoneDetails(VGTZone zone){
        for (VGTZoneDetails details : zones) {
            if(details.getId().equals(zone.getId()))
                return details;
        }
        return null;
    }

    /**
     * Runs the same scan keyed by a raw id; a null zoneId matches nothing and yields null.
     */
    public VGTZoneDetails getZoneDetails(String zoneId){
        for (VGTZoneDetails details : zones) {
            if(details.getId().equals(zoneId))
                return details;
        }
        return null;
    }

    /**
     * Scans the zones in order and each zone's POIs in order; every zone's POI list must be
     * non-null, which VGTZoneDetails leaves unset when its JSON lacks "pointOfInterestList".
     */
    public VGTPoi getPoi(String poiId){
        for (VGTZoneDetails zoneDetails : this.zones) {
            List<VGTPoi> poiList = zoneDetails.getPois();
            for (VGTPoi poi  : poiList) {
                if(poi.getId().equals(poiId)){
                    return poi;
                }
            }
        }

        return null;
    }

}
