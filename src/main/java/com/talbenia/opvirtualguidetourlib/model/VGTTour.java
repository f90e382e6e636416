/*
 * Builds a tour from its API JSON object; a null object leaves every string field and lastUpdate
 * null, so callers can fill it through the setters. Timestamps pass through parseDate, which
 * VGTSearchResultTour also calls to read the same key.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One tour as the API lists it. The package and the details extend it.
 */
public class VGTTour implements Serializable {

    protected String id;
    protected String name;
    protected String language;
    protected String pFlowEntityCode;
    protected VGTImage image;
    protected VGTAttractionArea location;
    protected Calendar lastUpdate;

    // A null object gives an empty tour (callers then set the id).
    public VGTTour(JSONObject jsonObject) {
        // Built before the null check, so image and location are never null, even for an empty
        // tour; there are no setters for them.
        image = new VGTImage(jsonObject == null ? null : jsonObject.optJSONObject(VGTConstants.kAPI_IMAGE));
        location = new VGTAttractionArea(jsonObject == null ? null : jsonObject.optJSONObject(VGTConstants.kAPI_LOCATION));
        if (jsonObject == null)
            return;

        id = jsonObject.optString(VGTConstants.kAPI_ID, null);
        name = jsonObject.optString(VGTConstants.kAPI_NAME, null);
        language = jsonObject.optString(VGTConstants.kAPI_LANGUAGE, null);
        // Read under the literal key "entity" rather than a constant; null when that key is
        // absent.
        pFlowEntityCode = jsonObject.optString("entity", null);
        lastUpdate = parseDate(jsonObject.optString(VGTConstants.kAPI_PACKAGE_UPDATED, null));
    }

    /**
     * ISO-8601 in UTC, e.g. "2026-11-01T10:00:00Z"; null when absent or unreadable.
     */
    protected static Calendar parseDate(String value) {
        if (value == null || value.isEmpty())
            return null;
        try {
            // The Calendar uses the default time zone and locale; only its instant comes from the
            // parsed text.
            Calendar calendar = Calendar.getInstance();
            // The X pattern accepts a trailing Z for UTC, and Locale.US keeps the digits and
            // format independent of the device locale.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(value));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public String getpFlowEntityCode() {
        return pFlowEntityCode;
    }

    public VGTImage getImage() {
        return image;
    }

    public VGTAttractionArea getLocation() {
        return location;
    }

    public Calendar getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Calendar lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
