/*
 * Checks the start paths that depend on the map view and on location permission: the
 * transportation screen's marker and map type, and a returning visitor with location granted
 * reaching the home. The map is inspected through its ShadowPlayMapView, whose recorded arguments
 * given reads by call name.
 */
package com.talbenia.masterapp.activity;

import android.Manifest;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talbenia.host.ShadowPlayMapView;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the start that rest on the device's map and location services. */
@RunWith(RobolectricTestRunner.class)
public class MapAndLocationStartTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void theTransportationMapHasTheParksMarker() throws Exception {
        v.launch();
        // Row 22 is the transportation row in the left menu's order.
        v.menu(22);
        waitFor(() -> v.shown("TransportationFragment") != null && !given("addMarker").isEmpty());
        MarkerOptions marker = (MarkerOptions) given("addMarker").get(0);
        // The delta 1e-6 checks the marker to six decimals.
        assertEquals(22.246101, marker.getPosition().latitude, 1e-6);
        assertEquals(114.174243, marker.getPosition().longitude, 1e-6);
        // A one-element list means setMapType was called once, and with the normal type.
        assertEquals(Collections.singletonList(GoogleMap.MAP_TYPE_NORMAL), given("setMapType"));
    }

    @Test
    public void aVisitorWhoAllowedLocationReachesTheHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both location permissions are granted before start, which gets a plain MAIN intent.
        v.returning().allowingStorage().start(new Intent(Intent.ACTION_MAIN));
        waitFor(v::homeLoaded);
        assertTrue(v.homeLoaded());
    }

    /** What the transportation screen's map was given by that call. */
    private List<Object> given(String call) {
        // Looks the map up on the currently shown transportation screen at each call, so that
        // screen has to be shown.
        ShadowPlayMapView map = Shadow.extract(v.shown("TransportationFragment").findViewById(R.id.mapview));
        return map.given(call);
    }
}
