/*
 * Walks park screens as a returning visitor: Back from a scanned animal outside the game, Home in
 * a detail's retry dialog after the network drops, an attraction under maintenance and its bubble,
 * and the show search by the keyboard's key. Each test launches on its own and reaches its screen
 * by a left-menu row or a button, waiting for each screen before clicking in it. dialog,
 * pressEnterKey and texts are static Visitor helpers used alongside the instance v.
 */
package com.talbenia.masterapp.activity;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talbenia.masterapp.fragement.animalcollection.AnimalScanFragment;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.RunSetting;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.pressEnterKey;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Park screens as a visitor meets them: the animal scan's Back, a detail's retry, an attraction's detail, the show search. */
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
        // Camera permission is granted before launch, for the scan screen this test opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        v.launch();
        // Row 10 is the animal collection grid.
        v.menu(10);
        waitFor(() -> v.shown("AnimalCollectionCampaignGridFragment") != null);
        v.shown("AnimalCollectionCampaignGridFragment").findViewById(R.id.btn_scan).performClick();
        waitFor(() -> v.find("AnimalScanFragment") != null);
        ((AnimalScanFragment) v.find("AnimalScanFragment")).handleResult(new Result("http://apps.park.example/animal-qr/Unknown", null, null, BarcodeFormat.QR_CODE));
        // handleResult is called directly with a QR result, without the camera; the result names
        // an animal the game does not have.
        waitFor(() -> texts(dialog()).contains("This animal is not part of the game."));
        dialog().findViewById(R.id.btn_yes).performClick();
        // The content must be the grid again, judged by its class's simple name.
        waitFor(() -> v.content().getClass().getSimpleName().equals("AnimalCollectionCampaignGridFragment"));
        assertNull(v.find("WebviewFragment"));
        // No animal was collected, so the campaign data stays empty.
        assertTrue(Utils.getAnimalCollectionCampaignDatas().isEmpty());
        assertNotNull(v.shown("AnimalCollectionCampaignGridFragment"));
    }

    @Test
    public void homeInTheRetryDialogOfACloserToAnimalsDetailShowsTheHome() throws Exception {
        v.launch();
        // Row 9 is the closer-to-animals list; more than one child means its rows are drawn.
        v.menu(9);
        waitFor(() -> v.shown("CloserToAnimalsListFragment") != null
                && ((ViewGroup) v.shown("CloserToAnimalsListFragment").findViewById(R.id.recyclerview_basefragment)).getChildCount() > 1);
        // the network drops as the visitor opens an activity
        System.setProperty("http.proxyPort", "1");
        ((ViewGroup) v.shown("CloserToAnimalsListFragment").findViewById(R.id.recyclerview_basefragment)).getChildAt(1).performClick();
        // The dialog is waited for until it has its Home button.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_home) != null);
        // Called once the retry dialog is up and before the Home click, so the proxy port of 1 set
        // above is in force only up to here.
        RunSetting.apply();
        dialog().findViewById(R.id.btn_home).performClick();
        waitFor(v::homeLoaded);
        assertTrue(v.homeLoaded());
    }

    @Test
    public void anAttractionUnderMaintenanceShowsItsDescriptionAndItsBubbleOpensTheFacilities() throws Exception {
        v.launch();
        // Row 8 is the attractions page.
        v.menu(8);
        waitFor(() -> v.shown("AttractionsPageFragment") != null);
        v.shown("AttractionsPageFragment").findViewById(R.id.radio_button_waterfront).performClick();
        ListView list = v.shown("AttractionsPageFragment").findViewById(R.id.listview_attractionpage);
        waitFor(() -> list.getCount() > 1);
        // Position 0 is left out; each later item is read as an AttractionBean, and the one named
        // Ferris Wheel is clicked.
        for (int pos = 1; pos < list.getCount(); pos++) {
            if ("Ferris Wheel".equals(((AttractionBean) list.getItemAtPosition(pos)).getName())) list.performItemClick(null, pos, pos);
        }
        // The condition searches the joined string of the texts, while the assertion below needs
        // the description view to hold exactly that text.
        waitFor(() -> texts(v.shown("AttractionDetailFragment")).toString().contains("A view over the bay."));
        View detail = v.shown("AttractionDetailFragment");
        assertEquals("A view over the bay.", ((TextView) detail.findViewById(R.id.show_mor_attractiondetail)).getText().toString());
        ViewGroup bubbles = detail.findViewById(R.id.linearlayout_statue_attractionlist);
        // The first status bubble must be visible before it is clicked.
        assertTrue(bubbles.getChildAt(0).isShown());
        bubbles.getChildAt(0).performClick();
        waitFor(() -> v.shown("ShowScheduleFacilitiesFragment") != null);
        assertNotNull(v.shown("ShowScheduleFacilitiesFragment"));
    }

    @Test
    public void theKeyboardsKeySearchesTheShows() throws Exception {
        v.launch();
        // The search button sits in the left menu's fragment.
        v.activity.findViewById(R.id.left_fragment).findViewById(R.id.search).performClick();
        waitFor(() -> v.shown("IntegratedSearchFragment") != null);
        ((ListView) v.shown("IntegratedSearchFragment").findViewById(R.id.lv_search_menu)).performItemClick(null, 6, 6);
        // Row 6 of the search menu opens the show search.
        waitFor(() -> v.shown("SearchShowsFragment") != null);
        EditText field = v.shown("SearchShowsFragment").findViewById(R.id.edittext);
        field.setText("splash");
        // The text is set first, then Enter is sent to the field to run the search.
        pressEnterKey(field);
        // the found show's row names its place, which the typed keyword's suggestions don't
        ListView results = v.shown("SearchShowsFragment").findViewById(R.id.listview_result);
        waitFor(() -> texts(results).contains("Waterfront"));
        // Exactly two texts: the show's name and its place.
        assertEquals(Arrays.asList("Sea Lion Splash", "Waterfront"), texts(results));
    }
}
