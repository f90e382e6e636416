package com.talbenia.opsharedlib.map;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.activity.Visitor;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park map from the left menu in the park: the online map and its taps, and the old map of a build without it. */
@RunWith(RobolectricTestRunner.class)
public class ParkMapTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().allowingStorage().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
        ConstantDefinition.IsInteractiveParkMap = true;
    }

    /** The left menu's park map, once it has loaded its page. */
    private OPParkMapFragment openMap() throws InterruptedException {
        List<Fragment> before = v.all();
        v.menu(14);
        waitFor(() -> map(before) != null);
        return map(before);
    }

    /** The park map opened since, once it has loaded its page. */
    private OPParkMapFragment map(List<Fragment> before) {
        for (Fragment f : v.all()) {
            if (f instanceof OPParkMapFragment && !before.contains(f) && loaded((OPParkMapFragment) f) != null) return (OPParkMapFragment) f;
        }
        return null;
    }

    private static String loaded(OPParkMapFragment map) {
        return map.getView() == null ? null : shadowOf(map.mapWebView).getLastLoadedUrl();
    }

    /** A tap on the map page: the page follows the spot's link, which names its action and entity. */
    private void tap(String link) throws InterruptedException {
        OPParkMapFragment map = openMap();
        map.mWebClient.shouldOverrideUrlLoading(map.mapWebView, OPParkMapFragment.MAP_URL + "?" + link + "&lang=en");
    }

    /** Waits for that screen to show that text. */
    private void shows(String screen, String text) throws InterruptedException {
        waitFor(() -> texts(v.shown(screen)).contains(text));
        assertTrue(screen + " shows " + text + ": " + texts(v.shown(screen)), texts(v.shown(screen)).contains(text));
    }

    @Test
    public void inTheParkTheOnlineMapShowsWhereTheVisitorIs() throws Exception {
        v.launchInPark();
        OPParkMapFragment map = openMap();
        // the first time with its tutorial over it
        assertTrue(v.shown("AboutAppTutorialFragment") != null);
        assertEquals(View.VISIBLE, map.mapWebView.getVisibility());
        assertTrue(loaded(map), loaded(map).contains("?ap_connected=0A:1B:2C:3D:4E:01&"));
        assertTrue(loaded(map), loaded(map).endsWith("&lang=en"));
    }

    @Test
    public void mapTapsOpenTheAttractionShopRestaurantAndTour() throws Exception {
        v.launchInPark();
        // the visitor saw the map's tutorial on an earlier visit
        MasterDataManager.getInstance().updateParkmapOnlineTutorialShown();
        tap("action=attraction&pflow_entity_code=SUM-RIDE-01");
        shows("AttractionDetailFragment", "Sky Coaster");
        tap("action=shop&pflow_entity_code=S-PLUSH");
        shows("ShopDetailFragment", "Plush Corner");
        tap("action=outlet&pflow_entity_code=R-HARBOUR-GRILL");
        shows("RestaurantDetailFragment", "Harbour Grill");
        tap("action=vgt_tour&pflow_entity_code=VGT_REEF");
        shows("VGTTourDetailFragment", "Reef Explorer");
    }

    @Test
    public void theOldMapShowsEachLegendsFlags() throws Exception {
        // a build without the interactive map
        ConstantDefinition.IsInteractiveParkMap = false;
        v.launchInPark();
        v.menu(14);
        waitFor(() -> v.shown("OldParkMapFragment") != null);
        View map = v.shown("OldParkMapFragment");
        ViewGroup legends = map.findViewById(R.id.pm_legendList);
        assertEquals(Arrays.asList("Rides", "Dining", "Toilets"), texts(legends));
        ViewGroup flags = map.findViewById(R.id.parkmapIndicatorFrame);
        ((ViewGroup) legends.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(2, flags.getChildCount());
        // a flag opens to its spot's name
        flags.getChildAt(0).findViewById(R.id.icon).performClick();
        assertTrue(texts(flags).contains("Sky Wheel"));
        // one legend at a time
        ((ViewGroup) legends.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(2, flags.getChildCount());
        flags.getChildAt(0).findViewById(R.id.icon).performClick();
        assertEquals(Arrays.asList("Harbour Cafe"), texts(flags));
    }
}
