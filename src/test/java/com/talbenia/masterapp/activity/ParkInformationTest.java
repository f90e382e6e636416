/*
 * Follows park information from the left menu and the home to details, links and web pages, as a
 * returning visitor. Launching is left to each test, since one of them launches in the park. The
 * helpers read the shown screen afresh each time: shown trims texts, tapRow scrolls a RecyclerView
 * to find a row by its text, and loaded and html return what the screen's WebView was last given,
 * a URL or HTML data. Each helper waits for its condition before reading.
 */
package com.talbenia.masterapp.activity;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park's information from the left menu and the home: details, their links, web pages and statements. */
@RunWith(RobolectricTestRunner.class)
public class ParkInformationTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The screen shows those texts (texts from HTML without their trailing line breaks). */
    private void assertShows(String screen, String... expected) throws InterruptedException {
        // Expected texts are matched against trimmed texts, so a trailing line break does not fail
        // the match.
        waitFor(() -> shown(screen).containsAll(Arrays.asList(expected)));
        assertTrue(shown(screen).toString(), shown(screen).containsAll(Arrays.asList(expected)));
    }

    private List<String> shown(String screen) {
        List<String> shown = new ArrayList<>();
        for (String t : texts(v.shown(screen))) shown.add(t.trim());
        return shown;
    }

    /** Taps the row of the screen's list that shows that text, scrolling down to it. */
    private void tapRow(String screen, String text) throws InterruptedException {
        // More than one item is required, not just an adapter, so the rows have arrived before the
        // search starts.
        waitFor(() -> v.shown(screen) != null && list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() > 1);
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out with idle before its holder is asked for;
            // a position not laid out has no holder and gives null.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // The first row whose texts include the text is clicked and the search ends.
            if (row != null && texts(row.itemView).contains(text)) {
                row.itemView.performClick();
                return;
            }
        }
        // Reached only when no position held the text.
        throw new AssertionError(text + " not in " + screen);
    }

    private RecyclerView list(String screen) {
        return v.shown(screen).findViewById(R.id.recyclerview_basefragment);
    }

    /** The address the screen's web view was given last, once it has one. */
    private String loaded(String screen, int webView) throws InterruptedException {
        // Robolectric's WebView shadow keeps the last URL given to loadUrl; it is null until a
        // load has been made.
        waitFor(() -> v.shown(screen) != null && shadowOf((WebView) v.shown(screen).findViewById(webView)).getLastLoadedUrl() != null);
        return shadowOf((WebView) v.shown(screen).findViewById(webView)).getLastLoadedUrl();
    }

    private String html(String screen, int webView) throws InterruptedException {
        // Takes only the data of the last loadDataWithBaseURL call, the HTML itself.
        waitFor(() -> v.shown(screen) != null && shadowOf((WebView) v.shown(screen).findViewById(webView)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) v.shown(screen).findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aCloserToAnimalsDetailShowsItsIntroductionAndOtherDetails() throws Exception {
        v.launch();
        // Row 9 is the closer-to-animals list.
        v.menu(9);
        tapRow("CloserToAnimalsListFragment", "Meet the pandas");
        assertShows("IntroductionFragment", "Meet the pandas", "Behind the scenes", "Visit the panda keepers.");
        // The other-details button is on the detail screen, while the texts are read from its
        // child screen.
        v.shown("CloserToAnimalsDetailFragment").findViewById(R.id.radio_other).performClick();
        assertShows("OtherDetailsFragment", "Panda House", "Age 6 or above", "11:00", "400", "200", "Panda entrance", "0000 0000");
    }

    @Test
    public void aGuestServiceShowsItsDetailAndALocationOpensTheParkMapThere() throws Exception {
        // the visitor's location (GPS) is on
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the location manager before launch; the entrance row later opens the
        // park map.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        v.allowingStorage().launchInPark();
        v.menu(30);
        tapRow("GuestServicesListFragment", "Lockers");
        assertShows("GuestServiceDetailFragment", "Lockers");
        // The description is compared as raw HTML with its tags, since the WebView is given it as
        // data.
        assertEquals("<p>Lockers at the main entrance.</p>", html("GuestServiceDetailFragment", R.id.description_guest_services_detail));
        // Back returns to the service list, where the entrance row is.
        v.activity.onBackPressed();
        waitFor(() -> v.shown("GuestServiceDetailFragment") == null);
        v.shown("GuestServicesListFragment").findViewById(R.id.id_ll_the_park_entrance).performClick();
        String map = loaded("OPParkMapFragment", R.id.id_map_web_view);
        // The trailing & makes the code end there, so a longer code beginning with WF-SVC-01 would
        // not match.
        assertTrue(map, map.contains("entity_code=WF-SVC-01&"));
    }

    @Test
    public void ticketInformationShowsATicketsPricesAndItsBuyLink() throws Exception {
        v.launch();
        // Row 21 is ticket information.
        v.menu(21);
        tapRow("TicketInformationListFragment", "One-day ticket");
        assertShows("TicketInformationDetailFragment", "One-day ticket", "498", "249");
        v.shown("TicketInformationDetailFragment").findViewById(R.id.btn_buy_tickets).performClick();
        assertEquals("http://dev-content-host.example/pages/tickets.html", loaded("WebviewFragment", R.id.webview));
    }

    @Test
    public void transportationShowsEachCategorysPage() throws Exception {
        v.launch();
        // Row 22 is transportation, which opens on the Bus category.
        v.menu(22);
        assertShows("TransportationFragment", "Bus");
        assertEquals("<p>Route 629 stops at the main gate.</p>", html("TransportationFragment", R.id.webview_transportation));
        v.shown("TransportationFragment").findViewById(R.id.btn_filter).performClick();
        waitFor(() -> v.shown("TransportationCategoryListFragment") != null);
        // tap picks the Rail row of the category drop-down by its text.
        tap((ListView) v.shown("TransportationCategoryListFragment").findViewById(R.id.listview_dropdowm_attractionpage), "Rail");
        assertShows("TransportationFragment", "Rail");
        // The same WebView now holds Rail's page, so the category change replaced its data.
        assertEquals("<p>Take the rail to the park station.</p>", html("TransportationFragment", R.id.webview_transportation));
    }

    @Test
    public void aSocialRowAndATopBannerOpenTheirWebPages() throws Exception {
        v.launch();
        // Row 24 is the first of the left menu's web rows.
        v.menu(24);
        assertEquals("https://www.facebook.com/funlandofficial", loaded("WebviewFragment", R.id.webview));
        v.home();
        // the home's replies (its banners, the special event button's image) arrive
        for (int i = 0; i < 10; i++) idle();
        ViewGroup ads = v.content().getView().findViewById(R.id.ads);
        ViewPager banners = null;
        // The last ViewPager among the ads container's children is taken as the banners.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i) instanceof ViewPager) banners = (ViewPager) ads.getChildAt(i);
        }
        // the pager made the first banner's page first
        banners.getChildAt(0).performClick();
        assertEquals("http://dev-content-host.example/pages/welcome.html", loaded("NoTitleWebviewFragment", R.id.webview));
    }

}
