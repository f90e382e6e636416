package com.talbenia.masterapp.activity;

import android.Manifest;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talbenia.masterapp.fragement.animalcollection.AnimalScanFragment;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RunSetting;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Park screens as a visitor meets them: the animal scan's Back, map flags, details and their layouts. */
@RunWith(RobolectricTestRunner.class)
public class ParkScreensVisitTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void backAfterAnAnimalNotInTheGameReturnsToTheGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        v.launch();
        v.menu(10);
        waitFor(() -> v.shown("AnimalCollectionCampaignGridFragment") != null);
        v.shown("AnimalCollectionCampaignGridFragment").findViewById(R.id.btn_scan).performClick();
        waitFor(() -> v.find("AnimalScanFragment") != null);
        ((AnimalScanFragment) v.find("AnimalScanFragment")).handleResult(new Result("http://apps.park.example/animal-qr/Unknown", null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> texts(dialog()).contains("This animal is not part of the game."));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.content().getClass().getSimpleName().equals("AnimalCollectionCampaignGridFragment"));
        assertNull(v.find("WebviewFragment"));
        assertNotNull(v.shown("AnimalCollectionCampaignGridFragment"));
    }

    @Test
    public void aTourZonesFlagOnTheMapOpensThatZone() throws Exception {
        v.launchInPark();
        // the tour is not on the device yet: the visitor downloads it, as the map asks
        v.tapOnMap("action=vgt_zone&id=reef-lagoon-en");
        waitFor(() -> texts(dialog()).toString().contains("Reef Explorer"));
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> v.shown("VGTDownloadFragment") != null);
        waitFor(() -> v.find("VGTDownloadFragment") == null);
        v.tapOnMap("action=vgt_zone&id=reef-lagoon-en");
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
        assertTrue(texts(v.shown("VGTZoneDetailsFragment")).contains("Blue Lagoon"));
    }

    @Test
    public void homeInTheRetryDialogOfACloserToAnimalsDetailShowsTheHome() throws Exception {
        v.launch();
        v.menu(9);
        waitFor(() -> v.shown("CloserToAnimalsListFragment") != null
                && ((ViewGroup) v.shown("CloserToAnimalsListFragment").findViewById(R.id.recyclerview_basefragment)).getChildCount() > 1);
        // the network drops as the visitor opens an activity
        System.setProperty("http.proxyPort", "1");
        ((ViewGroup) v.shown("CloserToAnimalsListFragment").findViewById(R.id.recyclerview_basefragment)).getChildAt(1).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_home) != null);
        RunSetting.apply();
        dialog().findViewById(R.id.btn_home).performClick();
        waitFor(v::homeLoaded);
        assertTrue(v.homeLoaded());
    }
}
