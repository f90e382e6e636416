// Stand-in for the Google Analytics Tracker (com.google.android.gms.analytics); the SDK can't be had here.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.d("GA", trackingId + " " + hit);
    }
}
