/*
 * Walks a returning visitor through guided tours: the tour lists per area, pushes and map flags
 * that open tours and zones, and package download and cancel. It also covers offline zones, image,
 * audio and video playback, sharing, point navigation and search. setUp makes Robolectric's shadow
 * media player treat every source as a playable clip, so audio and video can start without real
 * decoding. The helpers build on each other: openTour picks an area tab and a tour row, and
 * download runs the package download until the detail screen is back. openClownfish chains those
 * with zone and point taps to reach the template A point page that most media and sharing tests
 * start from. Lists and grids are read through rows, texts and their adapters, and each step waits
 * on a screen looked up by fragment name.
 */
package com.talbenia.masterapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.talbenia.mobileapp.R;
import com.talbenia.opvirtualguidetourlib.media.VGTAudioWife;
import com.talbenia.opvirtualguidetourlib.media.VGTVideoViewLayout;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.pressEnterKey;
import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guided tours as a visitor meets them: the tours, a tour's package, its zones and points of interest, search, pushes and the map. */
@RunWith(RobolectricTestRunner.class)
public class GuidedToursVisitTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
        // the host's media player plays any stream it is given for a second (the server's media are silent WAVs)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void toursListShowsTheToursOfEachArea() throws Exception {
        v.launch();
        v.menu(17);
        // The first area tab shows Reef Explorer and Harbour Birds but not Rainforest Trail; the
        // second tab, clicked below, swaps them.
        waitFor(() -> rowsOf("VGTToursFragment", R.id.lv_tours).contains("Reef Explorer"));
        assertTrue(rowsOf("VGTToursFragment", R.id.lv_tours).contains("Harbour Birds"));
        assertFalse(rowsOf("VGTToursFragment", R.id.lv_tours).contains("Rainforest Trail"));
        v.shown("VGTToursFragment").findViewById(R.id.id_btn_2).performClick();
        assertTrue(rowsOf("VGTToursFragment", R.id.lv_tours).contains("Rainforest Trail"));
        assertFalse(rowsOf("VGTToursFragment", R.id.lv_tours).contains("Reef Explorer"));
    }

    @Test
    public void theLandingPushOpensTheSummitTours() throws Exception {
        // The landing push opens the tours screen with the second area tab already checked.
        v.start(Visitor.push("vgtlanding", "vgt_summit"));
        waitFor(() -> rowsOf("VGTToursFragment", R.id.lv_tours).contains("Rainforest Trail"));
        assertTrue(((CompoundButton) v.shown("VGTToursFragment").findViewById(R.id.id_btn_2)).isChecked());
        assertFalse(rowsOf("VGTToursFragment", R.id.lv_tours).contains("Reef Explorer"));
    }

    @Test
    public void aTourOfTheListOpensItsDetailWithItsZones() throws Exception {
        v.launch();
        // openTour returns once the detail has more than one row, so the zone rows are already
        // there.
        openTour(R.id.id_btn_1, "Reef Explorer");
        assertTrue(rowsOf("VGTTourDetailFragment", R.id.lv_tour_details).containsAll(Arrays.asList("Blue Lagoon", "Deep Reef")));
    }

    @Test
    public void theTourPushOpensThatTour() throws Exception {
        // A tour push opens the detail of the tour with that id.
        v.start(Visitor.push("vgttour", "forest-en"));
        waitFor(() -> rowsOf("VGTTourDetailFragment", R.id.lv_tour_details).contains("Canopy Walk"));
        assertTrue(rowsOf("VGTTourDetailFragment", R.id.lv_tour_details).contains("Rainforest Trail"));
    }

    @Test
    public void theMapsTourFlagOpensThatTourAndOnItsOwnParkMapAZonesFlagOpensThatZone() throws Exception {
        v.launchInPark();
        // The flag names the tour by its entity code, not by its id.
        v.tapOnMap("action=vgt_tour&pflow_entity_code=VGT_FOREST");
        waitFor(() -> rowsOf("VGTTourDetailFragment", R.id.lv_tour_details).contains("Canopy Walk"));
        assertTrue(rowsOf("VGTTourDetailFragment", R.id.lv_tour_details).contains("Rainforest Trail"));
        // downloaded, the tour's park map (its detail's header) opens the zone of a zone's flag
        download();
        ListView details = v.shown("VGTTourDetailFragment").findViewById(R.id.lv_tour_details);
        // getView(0, ...) builds the detail's first row, the header that holds the park-map
        // button, straight from the adapter, and its button is clicked there.
        details.getAdapter().getView(0, null, details).findViewById(R.id.id_park_map).performClick();
        // tapOnShownMap is used because the map being tapped is the tour's park map that was just
        // opened.
        v.tapOnShownMap("action=vgt_zone&id=forest-canopy-en");
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
        assertTrue(texts(v.shown("VGTZoneDetailsFragment")).contains("Canopy Walk"));
    }

    @Test
    public void aTourPackageDownloadsWithItsProgress() throws Exception {
        v.launchInPark();
        openTour(R.id.id_btn_1, "Reef Explorer");
        v.shown("VGTTourDetailFragment").findViewById(R.id.btn_download).performClick();
        // The test waits until the progress reaches 100%, then checks the remaining-time text and
        // the tour name on that same screen.
        waitFor(() -> texts(v.shown("VGTDownloadFragment")).contains("100%"));
        assertTrue(texts(v.shown("VGTDownloadFragment")).containsAll(Arrays.asList("100%", "1 min left", "Reef Explorer")));
        waitFor(() -> v.find("VGTDownloadFragment") == null && v.shown("VGTTourDetailFragment") != null);
        // Once the tour is downloaded, the detail hides its Download button.
        assertFalse(v.shown("VGTTourDetailFragment").findViewById(R.id.btn_download).isShown());
    }

    @Test
    public void aCancelledDownloadLeavesTheTourToDownload() throws Exception {
        v.launchInPark();
        openTour(R.id.id_btn_1, "Reef Explorer");
        v.shown("VGTTourDetailFragment").findViewById(R.id.btn_download).performClick();
        // the visitor cancels as soon as the package's files are on their way
        File files = new File(v.activity.getFilesDir(), "virtualguidetour/reef-en");
        // The loop runs the main looper one task at a time for up to 20 s and sleeps 5 ms when it
        // is idle. Stepping one task at a time lets the cancel below land as soon as the directory
        // exists, before the remaining download tasks run.
        for (long end = System.currentTimeMillis() + 20000; !files.isDirectory() && System.currentTimeMillis() < end; ) {
            if (shadowOf(getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(getMainLooper()).runOneTask();
        }
        v.shown("VGTDownloadFragment").findViewById(R.id.btn_cancel).performClick();
        // A cancelled download is reported as a failed one, in a dialog that names the tour.
        waitFor(() -> texts(dialog()).contains("Reef Explorer could not be downloaded. Please try again."));
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> v.find("VGTDownloadFragment") == null && v.shown("VGTTourDetailFragment") != null);
        // Because the download was cancelled, the tour still offers its Download button.
        assertTrue(v.shown("VGTTourDetailFragment").findViewById(R.id.btn_download).isShown());
    }

    @Test
    public void aDownloadedTourZoneOpensOffline() throws Exception {
        v.launchInPark();
        openTour(R.id.id_btn_1, "Reef Explorer");
        download();
        // the network drops
        System.setProperty("http.proxyPort", "1");
        tap((ListView) v.shown("VGTTourDetailFragment").findViewById(R.id.lv_tour_details), "Blue Lagoon");
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
        assertTrue(texts(v.shown("VGTZoneDetailsFragment")).containsAll(Arrays.asList("Blue Lagoon", "A shallow lagoon full of reef fish.")));
        // pois keeps only the VGTPoi cells, in grid order, so the header cells do not count.
        assertEquals(Arrays.asList("Clownfish", "Green Turtle"), pois());
    }

    @Test
    public void aPointsImageOpensInTheFullScreenViewer() throws Exception {
        ViewPager pager = openClownfish().findViewById(R.id.id_view_pager);
        // The clownfish has two images; the second one is chosen and then found by its caption
        // with page().
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        page(pager, "Its anemone").performClick();
        waitFor(() -> v.shown("VGTFullScreenImageFragment") != null);
        ViewPager full = v.shown("VGTFullScreenImageFragment").findViewById(R.id.id_view_pager);
        // The full-screen viewer opens on the same image index, 1.
        assertEquals(1, full.getCurrentItem());
        assertTrue(page(full, "Its anemone").isShown());
        v.shown("VGTFullScreenImageFragment").findViewById(R.id.id_btn_back).performClick();
        waitFor(() -> v.find("VGTFullScreenImageFragment") == null);
        // Back returns to the point page it came from.
        assertTrue(texts(v.shown("VGTPoiDetailAFragment")).contains("Clownfish"));
    }

    @Test
    public void theAudioGuidePlaysAndPauses() throws Exception {
        View audio = openClownfish().findViewById(R.id.id_audio_layout);
        audio.findViewById(R.id.id_iv_play).performClick();
        // The pause icon replaces the play icon once the audio has started, and the player
        // singleton then reports playing.
        waitFor(() -> audio.findViewById(R.id.id_iv_pause).isShown());
        assertTrue(VGTAudioWife.getInstance().isPlaying());
        audio.findViewById(R.id.id_iv_pause).performClick();
        assertTrue(audio.findViewById(R.id.id_iv_play).isShown());
        assertFalse(VGTAudioWife.getInstance().isPlaying());
    }

    @Test
    public void theVideoPlaysInTheChosenQualityAndGoesFullScreen() throws Exception {
        View poi = openClownfish();
        View console = poi.findViewById(R.id.id_video_console);
        VGTVideoViewLayout player = poi.findViewById(R.id.id_surface_view);
        console.findViewById(R.id.id_btn_play).performClick();
        // Starting the video raises the earphones dialog, which must be dismissed before playback
        // is checked.
        withoutEarphones();
        waitFor(player::isPlaying);
        // on the host's mobile data the video starts in SD; the visitor picks HD
        console.findViewById(R.id.id_btn_setting).performClick();
        assertTrue(((CheckBox) console.findViewById(R.id.id_checkbox_sd)).isChecked());
        // Choosing HD restarts the video and raises the earphones dialog again.
        console.findViewById(R.id.id_btn_layout_hd).performClick();
        withoutEarphones();
        waitFor(player::isPlaying);
        // the player's full-screen button
        ((ViewGroup) player).getChildAt(1).performClick();
        Intent full = shadowOf(v.activity).getNextStartedActivity();
        // Started activities are taken off the queue until the video activity's intent is reached.
        while (full != null && !full.getComponent().getClassName().endsWith(".VGTVideoActivity")) {
            full = shadowOf(v.activity).getNextStartedActivity();
        }
        // The extra's key is the class's toString, which is "class " followed by the class name.
        VGTPoiVideoData data = (VGTPoiVideoData) full.getSerializableExtra(VGTPoiVideoData.class.toString());
        // The path ends in the 1080 file, which shows the HD choice carried into full screen. The
        // video keeps playing there while the inline player stops.
        assertTrue(data.getCurrentPath(), data.getCurrentPath().endsWith("/reef-lagoon-clownfish/video-1080.wav"));
        assertTrue(data.isPlaying());
        assertFalse(player.isPlaying());
    }

    @Test
    public void theVideoIsSharedWithItsLink() throws Exception {
        openClownfish().findViewById(R.id.id_video_console).findViewById(R.id.id_btn_share).performClick();
        String links = "Youtube: \nhttp://video.example/watch?v=clownfish\n";
        // The dialog shows the link text that is shared exactly as shown, including its trailing
        // newline.
        assertTrue(texts(dialog()).contains(links));
        // A share button of the dialog, after which the chooser's inner intent carries the text.
        dialog().findViewById(R.id.id_btn_share_whatsapp).performClick();
        assertEquals(links, shared());
    }

    @Test
    public void aPointOfInterestIsSharedWithItsText() throws Exception {
        // the title bar's share button
        openClownfish().findViewById(R.id.rightbutton2).performClick();
        // The shared text names the point and the tour.
        String text = "I met the clownfish on the Reef Explorer tour!";
        assertTrue(texts(dialog()).contains(text));
        dialog().findViewById(R.id.id_btn_share_whatsapp).performClick();
        // the image or the text: the text
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(text, shared());
    }

    @Test
    public void nextAndPreviousStepThroughTheZonesPoints() throws Exception {
        View clownfish = openClownfish();
        // The zone's first point has no Previous listener and its last has no Next, so this zone
        // steps over exactly these two points.
        assertFalse(clownfish.findViewById(R.id.id_btn_previous).hasOnClickListeners());
        clownfish.findViewById(R.id.id_btn_next).performClick();
        waitFor(() -> v.shown("VGTPoiDetailBFragment") != null);
        View turtle = v.shown("VGTPoiDetailBFragment");
        assertTrue(texts(turtle).contains("Green Turtle"));
        assertFalse(turtle.findViewById(R.id.id_btn_next).hasOnClickListeners());
        turtle.findViewById(R.id.id_btn_previous).performClick();
        waitFor(() -> v.shown("VGTPoiDetailAFragment") != null);
        assertTrue(texts(v.shown("VGTPoiDetailAFragment")).contains("Clownfish"));
    }

    @Test
    public void theVideoButtonOfTemplateBOpensTheVideoScreen() throws Exception {
        v.launchInPark();
        // Rainforest Trail is on the second area tab; its Sloth point uses template B.
        openTour(R.id.id_btn_2, "Rainforest Trail");
        download();
        tap((ListView) v.shown("VGTTourDetailFragment").findViewById(R.id.lv_tour_details), "Canopy Walk");
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
        tapPoi("Sloth");
        waitFor(() -> v.shown("VGTPoiDetailBFragment") != null);
        v.shown("VGTPoiDetailBFragment").findViewById(R.id.id_btn_play_video).performClick();
        waitFor(() -> v.shown("VGTVideoPlaybackFragment") != null);
        View video = v.shown("VGTVideoPlaybackFragment");
        assertTrue(texts(video).contains("Sloth"));
        video.findViewById(R.id.id_btn_play).performClick();
        withoutEarphones();
        VGTVideoViewLayout player = video.findViewById(R.id.id_surface_view);
        waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    @Test
    public void searchFindsToursZonesAndPointsAndAPointOfATourNotDownloadedAsksForItsDownload() throws Exception {
        v.launchInPark();
        // The search button sits in the left fragment, outside the content screen.
        v.activity.findViewById(R.id.left_fragment).findViewById(R.id.search).performClick();
        waitFor(() -> v.shown("IntegratedSearchFragment") != null);
        tap((ListView) v.shown("IntegratedSearchFragment").findViewById(R.id.lv_search_menu), "Virtual Guided Tour");
        waitFor(() -> v.shown("VGTSearchFragment") != null);
        EditText box = v.shown("VGTSearchFragment").findViewById(R.id.id_et);
        box.setText("reef");
        // The query is submitted with the Enter key, not with a button.
        pressEnterKey(box);
        ListView results = v.shown("VGTSearchFragment").findViewById(R.id.id_lv_search_result);
        // The test waits for the point row to arrive, then checks that the tour, zone and point
        // rows all match "reef".
        waitFor(() -> rows(results).contains("Reef Shark"));
        assertTrue(rows(results).toString(), rows(results).containsAll(Arrays.asList("Reef Explorer", "Deep Reef", "Reef Shark")));
        tap(results, "Reef Shark");
        // Reef Shark belongs to a tour that is not downloaded yet, so tapping it asks for the
        // download, and the positive button starts it.
        waitFor(() -> texts(dialog()).contains("Please download the tour first."));
        dialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> v.shown("VGTDownloadFragment") != null);
        // After the download the search screen is back, and the same results list is tapped again.
        waitFor(() -> v.find("VGTDownloadFragment") == null && v.shown("VGTSearchFragment") != null);
        // downloaded, the point opens
        tap(results, "Reef Shark");
        waitFor(() -> v.shown("VGTPoiDetailAFragment") != null);
        assertTrue(texts(v.shown("VGTPoiDetailAFragment")).contains("Reef Shark"));
    }

    /** The texts of the rows of that screen's list; none while the screen is not shown. */
    private List<String> rowsOf(String screen, int list) {
        View view = v.shown(screen);
        // An empty list rather than null lets callers call contains and isEmpty inside waitFor
        // conditions.
        return view == null ? new ArrayList<>() : rows(view.findViewById(list));
    }

    /** Left-menu Guided Tours, the area's tab, then the tour's row. */
    private void openTour(int area, String tour) throws InterruptedException {
        v.menu(17);
        // The list must have rows before the area tab is switched and a row is tapped.
        waitFor(() -> v.shown("VGTToursFragment") != null && !rowsOf("VGTToursFragment", R.id.lv_tours).isEmpty());
        v.shown("VGTToursFragment").findViewById(area).performClick();
        tap((ListView) v.shown("VGTToursFragment").findViewById(R.id.lv_tours), tour);
        // The detail's first row is its header, so more than one row means at least one zone row
        // has loaded.
        waitFor(() -> rowsOf("VGTTourDetailFragment", R.id.lv_tour_details).size() > 1);
    }

    /** The tour detail's Download, until the package is on the device and the detail is back. */
    private void download() throws InterruptedException {
        v.shown("VGTTourDetailFragment").findViewById(R.id.btn_download).performClick();
        // The test waits for the download screen to appear before waiting for it to go, so it
        // cannot pass before the download starts.
        waitFor(() -> v.find("VGTDownloadFragment") != null);
        waitFor(() -> v.find("VGTDownloadFragment") == null && v.shown("VGTTourDetailFragment") != null);
    }

    /** In the park, the Reef Explorer tour downloaded, the Blue Lagoon's clownfish (template A). */
    private View openClownfish() throws InterruptedException {
        v.launchInPark();
        openTour(R.id.id_btn_1, "Reef Explorer");
        download();
        tap((ListView) v.shown("VGTTourDetailFragment").findViewById(R.id.lv_tour_details), "Blue Lagoon");
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
        tapPoi("Clownfish");
        waitFor(() -> v.shown("VGTPoiDetailAFragment") != null);
        return v.shown("VGTPoiDetailAFragment");
    }

    private List<String> pois() {
        GridView grid = v.shown("VGTZoneDetailsFragment").findViewById(R.id.grid_zone_details);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // The grid mixes header cells with points; only the VGTPoi cells count.
            if (item instanceof VGTPoi) out.add(((VGTPoi) item).getName());
        }
        return out;
    }

    /** Taps the zone's point of interest of that name (the grid's header takes its first cells). */
    private void tapPoi(String name) {
        GridView grid = v.shown("VGTZoneDetailsFragment").findViewById(R.id.grid_zone_details);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // Every cell whose name matches is clicked; if none matches, nothing is clicked and
            // the caller's next wait does not succeed.
            if (item instanceof VGTPoi && name.equals(((VGTPoi) item).getName())) grid.performItemClick(null, i, i);
        }
    }

    /** The pager's page that shows that caption. */
    private static View page(ViewPager pager, String caption) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first child whose texts include the caption is returned; if none does, an
            // AssertionError lists all of the pager's texts.
            if (texts(pager.getChildAt(i)).contains(caption)) return pager.getChildAt(i);
        }
        throw new AssertionError(caption + " not in " + texts(pager));
    }

    /** No earphones are plugged in: the visitor is told, and plays on. */
    private static void withoutEarphones() throws InterruptedException {
        // The dialog is awaited before its positive button is pressed, which lets playback go on.
        waitFor(() -> texts(dialog()).contains("Please plug in earphones to hear the video."));
        dialog().findViewById(android.R.id.button1).performClick();
    }

    /** The text the app handed to the share chooser. */
    private String shared() {
        Intent chooser = shadowOf(v.activity).getNextStartedActivity();
        // Other started activities are skipped until the chooser intent is reached; the shared
        // text sits on the intent the chooser wraps.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(v.activity).getNextStartedActivity();
        }
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
