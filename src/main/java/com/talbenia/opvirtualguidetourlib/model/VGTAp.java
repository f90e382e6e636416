/*
 * Describes one zoneAP entry. Its tour is built from the nested tour object and its zone from the
 * same whole JSON object. Its address lists and entry-or-exit flag are then read from the zoneAP
 * object. Both lists start empty and stay empty when zoneAP is missing, because getJSONObject then
 * throws and the error is only printed.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VGTAp {

    protected VGTTour tour;
    protected VGTZone zone;

    protected List<String> macAddresses;
    protected List<String> exceptionalMacAddresses;

    protected boolean entryOrExit;

    // initial
    public VGTAp (JSONObject jsonObject) {
        // apListJSONArray
        tour = new VGTTour(jsonObject.optJSONObject(VGTConstants.kTOUR));
        // zonejsonobject
        zone = new VGTZone(jsonObject);

        // initial
        macAddresses = new ArrayList<>();
        exceptionalMacAddresses = new ArrayList<>();

        try {
            // zoneAP is required: without it both lists are skipped and entryOrExit stays false.
            JSONObject zoneAPJSONObject = jsonObject.getJSONObject(VGTConstants.kAPI_ZONE_AP);

            // mac address
            JSONArray macAddressesJSONArray = zoneAPJSONObject.optJSONArray(VGTConstants.kAPI_MAC_ADDRESS);
            if (macAddressesJSONArray != null) {
                // Elements are read with optString, so a non-string element is stored in its text
                // form and the list keeps the array's order.
                for (int i = 0; i < macAddressesJSONArray.length(); i++)
                    macAddresses.add(macAddressesJSONArray.optString(i));
            }

            // exceptional mac address
            JSONArray exceptionalMacAddressesJSONArray = zoneAPJSONObject.optJSONArray(VGTConstants.kAPI_EXCEPTIONAL_MAC_ADDRESS);
            if (exceptionalMacAddressesJSONArray != null) {
                for (int i = 0; i < exceptionalMacAddressesJSONArray.length(); i++)
                    exceptionalMacAddresses.add(exceptionalMacAddressesJSONArray.optString(i));
            }

            // for first / last ap in zone
            entryOrExit = zoneAPJSONObject.optBoolean(VGTConstants.kAPI_IS_ENTRY_OR_EXIT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getter
     */
    public List<String> getMacAddresses () {
        return macAddresses;
    }
    public VGTZone getZone () {
        return zone;
    }
    public VGTTour getTour () {
        return tour;
    }
    public List<String> getExceptionalMacAddresses () {
        return exceptionalMacAddresses;
    }
    public boolean isEntryOrExit () { return entryOrExit; }
}
