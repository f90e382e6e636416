package com.talbenia.masterapp.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talbenia.masterapp.fragement.animalcollection.AnimalScanFragment;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The animal collection campaign in the park: scanning the park's animal signs unlocks each game and the lucky draw. */
@RunWith(RobolectricTestRunner.class)
public class AnimalCollectionCampaignTest {

    /** The animal signs of the campaign, as their QR codes name them. */
    private static final String[] ANIMALS = {"GiantPanda", "RedPanda", "Koala", "Penguin", "Dolphin", "Seahorse",
            "Jellyfish", "Flamingo", "Toucan", "Meerkat", "Capybara", "GoldenMonkey", "ArcticFox", "Walrus", "SeaOtter",
            "HammerheadShark", "ChineseAlligator", "GiantSalamander", "Lemur", "Sloth"};
    /** The grid's stage cells: games 1 to 3, then the lucky draw. */
    private static final int[] STAGES = {7, 13, 19, 25};

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().inPark().allowingStorage().returning();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        v.start(new Intent(Intent.ACTION_MAIN));
        v.allowAsked();
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aVisitorCollectsAnimalsUpToEachGameAndTheLuckyDraw() throws Exception {
        v.menu(10);
        waitFor(() -> grid() != null && grid().getAdapter() != null);
        closeDialog();
        int scanned = 0;
        for (int stage = 0; stage < 4; stage++) {
            while (scanned < 5 * stage + 4) scan(ANIMALS[scanned++]);
            // one animal short, the stage stays locked
            tapStage(stage);
            assertNull(v.find("AnimalCollectionGameFragment"));
            assertNull(v.find("AnimalCollectionLuckyDrawFormFragment"));
            scan(ANIMALS[scanned++]);
            tapStage(stage);
            if (stage == 3) break;
            waitFor(() -> v.shown("AnimalCollectionGameFragment") != null
                    && v.shown("AnimalCollectionGameFragment").findViewById(R.id.id_selection_01).getTag() != null);
            View game = v.shown("AnimalCollectionGameFragment");
            assertNotNull("game " + (stage + 1) + " opens", game);
            // the choices fill the slots in pairs: game 2 shows four, the others two
            int shown = 0;
            for (int id : new int[]{R.id.id_selection_01, R.id.id_selection_02, R.id.id_selection_03, R.id.id_selection_04}) {
                if (game.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown++;
                    assertTrue(game.findViewById(id).getTag() != null);
                }
            }
            assertEquals(stage == 1 ? 4 : 2, shown);
            // the right answers: a, c, b
            game.findViewById(new int[]{R.id.id_selection_01, R.id.id_selection_03, R.id.id_selection_02}[stage]).performClick();
            waitFor(() -> dialog() != null);
            closeDialog();
            closeDialog();
            waitFor(() -> v.find("AnimalCollectionGameFragment") == null && grid() != null && grid().getAdapter() != null);
        }
        waitFor(() -> v.shown("AnimalCollectionLuckyDrawFormFragment") != null);
        assertTrue(v.shown("AnimalCollectionLuckyDrawFormFragment") != null);
    }

    private RecyclerView grid() {
        View grid = v.shown("AnimalCollectionCampaignGridFragment");
        return grid == null ? null : grid.findViewById(R.id.recy_animal_collection);
    }

    /** Scan, the sign's QR code, its page, back to the grid. */
    private void scan(String animal) throws InterruptedException {
        v.shown("AnimalCollectionCampaignGridFragment").findViewById(R.id.btn_scan).performClick();
        waitFor(() -> v.find("AnimalScanFragment") != null);
        ((AnimalScanFragment) v.find("AnimalScanFragment")).handleResult(
                new Result("http://apps.park.example/animal-qr/" + animal, null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> v.shown("WebviewFragment") != null);
        v.content().getView().findViewById(R.id.leftbutton).performClick();
        waitFor(() -> v.find("WebviewFragment") == null && grid() != null && grid().getAdapter() != null);
        assertNull(v.find("AnimalScanFragment"));
    }

    private void tapStage(int stage) throws InterruptedException {
        grid().scrollToPosition(STAGES[stage]);
        waitFor(() -> grid().findViewHolderForAdapterPosition(STAGES[stage]) != null);
        grid().findViewHolderForAdapterPosition(STAGES[stage]).itemView.performClick();
        for (int i = 0; i < 5; i++) Visitor.idle();
    }

    private static void closeDialog() throws InterruptedException {
        if (dialog() != null) dialog().findViewById(R.id.btn_yes).performClick();
        Visitor.idle();
    }
}
