/*
 * Drives the animal collection screens through a Visitor started in the park, with storage and the
 * camera allowed. It opens the grid from the left menu, feeds QR results straight into
 * AnimalScanFragment.handleResult, and taps grid cells by adapter position. In the campaign, the
 * four stages in STAGES open after 5, 10, 15 and 20 scans; the first three open a quiz and the
 * last the lucky draw form. Without the campaign, the plain grid lists each scanned animal. Most
 * steps wait through Visitor.waitFor, since fragments and dialogs appear only after posted work
 * runs.
 */
package com.talbenia.masterapp.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.fragement.animalcollection.AnimalScanFragment;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The animal collection in the park: in the campaign, scanning the park's animal signs unlocks each game and the
 * lucky draw; without it, the grid collects the animals scanned.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimalCollectionCampaignTest {

    /** The animal signs of the campaign, as their QR codes name them. */
    private static final String[] ANIMALS = {"GiantPanda", "RedPanda", "Koala", "Penguin", "Dolphin", "Seahorse",
            "Jellyfish", "Flamingo", "Toucan", "Meerkat", "Capybara", "GoldenMonkey", "ArcticFox", "Walrus", "SeaOtter",
            "HammerheadShark", "ChineseAlligator", "GiantSalamander", "Lemur", "Sloth"};
    /** What each game's right answer tells. */
    private static final String[] DESCRIPTIONS = {"Pandas eat bamboo.", "Sea lions live in the sea.", "Penguins swim instead."};
    /** The grid's stage cells: games 1 to 3, then the lucky draw. */
    private static final int[] STAGES = {7, 13, 19, 25};

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().inPark().allowingStorage().returning();
        // The camera permission is granted before the activity starts, ahead of any scan in the
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        v.start(new Intent(Intent.ACTION_MAIN));
        v.allowAsked();
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, failed ones included.
        v.leave();
    }

    @Test
    public void aVisitorCollectsAnimalsPlaysEachGameAndEntersTheLuckyDraw() throws Exception {
        openCampaign();
        // scanned counts the animals scanned so far and is the next index into ANIMALS; it is
        // never reset, so each stage builds on the scans of the stages before it.
        int scanned = 0;
        // Stage s needs 5*s+5 animals. The while loop brings the count to 5*s+4, one short, and
        // the scan after the locked tap makes it 5, 10, 15 and 20 for stages 0 to 3, which uses
        // all twenty ANIMALS exactly.
        for (int stage = 0; stage < 4; stage++) {
            while (scanned < 5 * stage + 4) scan(ANIMALS[scanned++]);
            // one animal short, the stage stays locked
            tapStage(stage);
            // While the stage is locked, neither the game nor the draw form may be open.
            assertNull(v.find("AnimalCollectionGameFragment"));
            assertNull(v.find("AnimalCollectionLuckyDrawFormFragment"));
            scan(ANIMALS[scanned++]);
            tapStage(stage);
            // The fourth stage opens the lucky draw form rather than a game, so the quiz steps are
            // skipped and the loop ends after the twentieth scan.
            if (stage == 3) break;
            // The wait also needs the first choice's tag, because the checks below read the tags
            // of the visible choices.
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
            // Stage index 1, which is game 2, shows four choices; stages 0 and 2 show two each.
            assertEquals(stage == 1 ? 4 : 2, shown);
            // a wrong answer: try again; then the right answers: a, c, b
            int right = new int[]{R.id.id_selection_01, R.id.id_selection_03, R.id.id_selection_02}[stage];
            game.findViewById(right == R.id.id_selection_01 ? R.id.id_selection_02 : R.id.id_selection_01).performClick();
            waitFor(() -> dialog() != null);
            // The expected text is read from the app's string resources, so the check follows
            // whatever language the activity uses.
            assertTrue(texts(dialog()).contains(v.activity.getString(R.string.MASTER_AVG_dialog_answer_wrong)));
            closeDialog();
            game.findViewById(right).performClick();
            String told = DESCRIPTIONS[stage];
            // the paragraph of the description, as text
            waitFor(() -> texts(dialog()).toString().contains(told));
            // Unlike the wrong-answer check, this searches the list's string form, so the
            // description may sit inside a longer text; the list itself is the failure message.
            assertTrue(texts(dialog()).toString(), texts(dialog()).toString().contains(told));
            // closeDialog runs twice: a second showing dialog, if any, is closed too, and
            // otherwise the call only idles the looper.
            closeDialog();
            closeDialog();
            // The next stage starts only when the game is gone and the grid is back with its
            // adapter, so the next scan finds the grid's scan button.
            waitFor(() -> v.find("AnimalCollectionGameFragment") == null && grid() != null && grid().getAdapter() != null);
        }
        waitFor(() -> v.shown("AnimalCollectionLuckyDrawFormFragment") != null);
        // the entry, then its record
        View form = v.shown("AnimalCollectionLuckyDrawFormFragment");
        ((EditText) form.findViewById(R.id.edittext_ch)).setText("陳大文");
        ((EditText) form.findViewById(R.id.edittext_en)).setText("Chan Tai Man");
        ((EditText) form.findViewById(R.id.edittext_contact_number)).setText("91234567");
        ((EditText) form.findViewById(R.id.edittext_email)).setText("tm@example.com");
        ((EditText) form.findViewById(R.id.edittext_email2)).setText("tm@example.com");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // Confirmed with every field filled, the two email fields equal and the box checked; the
        // record screen with a reference number is expected next.
        form.findViewById(R.id.id_btn_confirm).performClick();
        waitFor(() -> v.shown("AnimalCollectionLuckyDrawRecordFragment") != null);
        View record = v.shown("AnimalCollectionLuckyDrawRecordFragment");
        assertTrue(((TextView) record.findViewById(R.id.id_ref_number)).getText().length() > 0);
        assertTrue(texts(record).contains("Winners will be told by email."));
    }

    @Test
    public void theRuleCellShowsTheGamesRules() throws Exception {
        openCampaign();
        // Cell 1 is the rule cell. Its page is loaded as data with a base URL, so
        // getLastLoadDataWithBaseURL holds the HTML rather than the last loaded URL.
        tapCell(1);
        waitFor(() -> v.shown("HtmlWebviewFragment") != null && shadowOf((WebView) v.shown("HtmlWebviewFragment")
                .findViewById(R.id.id_webview)).getLastLoadDataWithBaseURL() != null);
        WebView page = v.shown("HtmlWebviewFragment").findViewById(R.id.id_webview);
        assertEquals("<p>Scan the animal signs in the park to collect them.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void withoutTheCampaignTheGridCollectsEachScannedAnimal() throws Exception {
        // the server's settings turn the campaign off
        MasterDataManager.getInstance().setupAppSetting(new Gson().fromJson(
                "{\"data\":{\"enableAnimalCollectionGame\":\"off\"}}", AppSettingsModel.class));
        // The settings are replaced before the menu is tapped, so the screen it opens already sees
        // the campaign turned off.
        v.menu(10);
        // the first visit shows the tutorial over the grid
        waitFor(() -> v.shown("AboutAppTutorialFragment") != null && v.shown("AboutAppTutorialFragment").findViewById(R.id.ib_close) != null);
        v.shown("AboutAppTutorialFragment").findViewById(R.id.ib_close).performClick();
        // The tutorial must be gone and the grid filled before its texts are compared.
        waitFor(() -> v.find("AboutAppTutorialFragment") == null && texts(plainGrid()).contains("GIANT PANDA"));
        // the giant panda is there from the start
        assertEquals(Arrays.asList("GIANT PANDA"), texts(plainGrid()));
        // The same path as scan(), but on the plain grid fragment; KOALA is expected only after
        // the animal's page is left.
        v.shown("AnimalCollectionGridFragment").findViewById(R.id.btn_scan).performClick();
        waitFor(() -> v.find("AnimalScanFragment") != null);
        ((AnimalScanFragment) v.find("AnimalScanFragment")).handleResult(
                new Result("http://apps.park.example/animal-qr/Koala", null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> v.shown("WebviewFragment") != null);
        // leftbutton of the current content view leaves the animal's page and returns to the grid.
        v.content().getView().findViewById(R.id.leftbutton).performClick();
        waitFor(() -> texts(plainGrid()).contains("KOALA"));
        assertEquals(Arrays.asList("GIANT PANDA", "KOALA"), texts(plainGrid()));
    }

    /**
     * Returns null while the plain grid is not shown, so waitFor conditions can call it before the
     * screen appears.
     */
    private RecyclerView plainGrid() {
        View grid = v.shown("AnimalCollectionGridFragment");
        return grid == null ? null : grid.findViewById(R.id.recy_animal_collection);
    }

    /** The left menu's animal collection: the campaign grid, past its in-park reminder. */
    private void openCampaign() throws InterruptedException {
        v.menu(10);
        waitFor(() -> grid() != null && grid().getAdapter() != null);
        // Dismisses the in-park reminder if it is showing; with no dialog this only idles the
        // looper.
        closeDialog();
    }

    /**
     * Reads the campaign grid only, and returns null when that fragment is not shown; the waits in
     * openCampaign, scan and the game loop rely on that null.
     */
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
        // A scan is finished only when the page is gone, the grid is back with its adapter, and
        // the scan fragment has been removed as well.
        waitFor(() -> v.find("WebviewFragment") == null && grid() != null && grid().getAdapter() != null);
        assertNull(v.find("AnimalScanFragment"));
    }

    private void tapStage(int stage) throws InterruptedException {
        tapCell(STAGES[stage]);
    }

    /**
     * Scrolls first, because a RecyclerView has view holders only for laid-out positions; a cell
     * off screen would give null. The five idles let the screen change after the tap settle before
     * callers check what opened.
     */
    private void tapCell(int position) throws InterruptedException {
        grid().scrollToPosition(position);
        waitFor(() -> grid().findViewHolderForAdapterPosition(position) != null);
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
        for (int i = 0; i < 5; i++) Visitor.idle();
    }

    /**
     * Clicks btn_yes of the latest dialog when one exists; either way it ends with an idle so the
     * dismissal has run.
     */
    private static void closeDialog() throws InterruptedException {
        if (dialog() != null) dialog().findViewById(R.id.btn_yes).performClick();
        Visitor.idle();
    }
}
