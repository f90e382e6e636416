/*
 * A tour search hit: the base fields plus the package update time, reported as type 1 by
 * getType().
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.util.Calendar;

import org.json.JSONObject;

public class VGTSearchResultTour extends VGTSearchResult {
    protected Calendar lastUpdate;

    public VGTSearchResultTour(JSONObject json) {
        super(json);

        if (json == null)
            return;

        // parseDate returns null for a missing or unreadable value, so lastUpdate stays null then.
        lastUpdate = VGTTour.parseDate(json.optString(VGTConstants.kAPI_PACKAGE_UPDATED, null));
    }

    public Calendar getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public int getType() {
        return 1;
    }
}
