/*
 * Drives the app's left-menu search under Robolectric through a Visitor helper. setUp launches the
 * activity, taps the Search entry and keeps the view of the integrated search fragment, which each
 * test then queries. The open helper taps a row of that screen's menu list and returns the screen
 * the row brings up. searchFor fills a screen's edittext and fires the search editor action. Every
 * step polls with waitFor until the expected rows or fragment texts appear, and only then asserts.
 */
package com.talbenia.masterapp.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.adapter.SearchStringAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The left menu's Search: the integrated search and the searches of attractions and shows from its rows. */
@RunWith(RobolectricTestRunner.class)
public class ParkSearchTest {

    /**
     * A fresh helper for each test: setUp builds and launches it, and tearDown leaves it.
     */
    private Visitor v;
    /**
     * Root view of the integrated search fragment, kept from setUp; its menu list and result list
     * are looked up inside it.
     */
    private View search;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
        v.launch();
        // The Search entry is looked up inside the left fragment, so only that fragment's view
        // with this id is clicked.
        v.activity.findViewById(R.id.left_fragment).findViewById(R.id.search).performClick();
        // shown() can be null until the click has taken effect, so the fragment is fetched only
        // after this wait.
        waitFor(() -> v.shown("IntegratedSearchFragment") != null);
        search = v.shown("IntegratedSearchFragment");
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The search screen of that row of the search menu. */
    private View open(String row, String screen) throws InterruptedException {
        // The row is chosen by its label in the integrated search screen's menu list.
        tap((ListView) search.findViewById(R.id.lv_search_menu), row);
        waitFor(() -> v.shown(screen) != null);
        return v.shown(screen);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void searchFor(View screen, String keyword) {
        EditText box = screen.findViewById(R.id.edittext);
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, so the text set
        // just before it is what gets searched.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void integratedSearchListsEachSourcesMatchesAndOpensOne() throws Exception {
        ListView results = search.findViewById(R.id.lv_search_result);
        // The rows expected for "harbour" come from more than one source; containsAll ignores
        // their order and any extra rows.
        List<String> harbour = Arrays.asList("Winter Feast", "Harbour Grill", "20% off at the Harbour Grill", "Harbour Photo Studio");
        searchFor(search, "harbour");
        waitFor(() -> rows(results).containsAll(harbour));
        // The message is the row list, so a failure shows what was actually listed.
        assertTrue(rows(results).toString(), rows(results).containsAll(harbour));
        assertEquals(View.VISIBLE, results.getVisibility());

        searchFor(search, "sky");
        // Also waiting for Harbour Grill to disappear ensures the list holds the new search's rows
        // and not the old ones plus a match.
        waitFor(() -> rows(results).contains("Sky Coaster") && !rows(results).contains("Harbour Grill"));
        tap(results, "Sky Coaster");
        // Waits on the detail's location line, then checks the name, so the open detail is the one
        // that was tapped.
        waitFor(() -> texts(v.shown("AttractionDetailFragment")).contains("Summit | Hill Rides"));
        assertTrue(texts(v.shown("AttractionDetailFragment")).contains("Sky Coaster"));
    }

    @Test
    public void attractionSearchByHotKeywordAndTypedText() throws Exception {
        View attractions = open("Attractions", "AttractionSearchFragment");
        ListView hot = attractions.findViewById(R.id.listview);
        ListView results = attractions.findViewById(R.id.listview_result);
        // The hot keyword list fills before anything is typed.
        waitFor(() -> rows(hot).contains("Ferris Wheel"));
        tap(hot, "Ferris Wheel");
        waitFor(() -> rows(results).contains("Ferris Wheel"));
        // Tapping a hot keyword searches for it; equals checks that the list holds exactly these
        // two rows, in this order.
        assertEquals(Arrays.asList("Ferris Wheel", "Waterfront"), rows(results));

        searchFor(attractions, "jelly");
        // Typed text replaces the hot keyword's results; equals waits for the whole list, not only
        // its first row.
        waitFor(() -> rows(results).equals(Arrays.asList("Jellyfish Hall", "Waterfront")));
        tap(results, "Jellyfish Hall");
        waitFor(() -> texts(v.shown("AttractionDetailFragment")).contains("Waterfront | Harbour Town"));
        assertTrue(texts(v.shown("AttractionDetailFragment")).contains("Jellyfish Hall"));
    }

    /** The show search's hot keywords and suggestions search (its keyboard key: ParkScreensVisitTest). */
    @Test
    public void showSearchByHotKeywordAndSuggestionOpensTheShow() throws Exception {
        View shows = open("Shows", "SearchShowsFragment");
        ListView hot = shows.findViewById(R.id.listview);
        ListView results = shows.findViewById(R.id.listview_result);
        waitFor(() -> rows(hot).contains("Sea Lion Splash"));
        tap(hot, "Sea Lion Splash");
        // The adapter type tells the two modes apart: a SearchStringAdapter holds suggestions and
        // any other adapter holds results, so this wait shows that the tap ran a search.
        waitFor(() -> !(results.getAdapter() instanceof SearchStringAdapter) && rows(results).contains("Sea Lion Splash"));
        // The hot keyword gives exactly one result.
        assertEquals(1, results.getAdapter().getCount());

        ((EditText) shows.findViewById(R.id.edittext)).setText("bir");
        // Setting the text without the search key brings suggestions, shown through a
        // SearchStringAdapter.
        waitFor(() -> results.getAdapter() instanceof SearchStringAdapter && rows(results).contains("Bird Buddies"));
        tap(results, "Bird Buddies");
        // Tapping a suggestion runs its search, and the adapter switches back to results.
        waitFor(() -> !(results.getAdapter() instanceof SearchStringAdapter) && rows(results).contains("Bird Buddies"));
        // Tapping the result opens the show's schedule detail.
        tap(results, "Bird Buddies");
        // its map link, tapped before the show has come, waits for it
        v.activity.getSupportFragmentManager().executePendingTransactions();
        v.shown("ShowScheduleDetailFragment").findViewById(R.id.parkmap).performClick();
        // Waits on the description, which arrives after the map click, then checks the show's
        // name.
        waitFor(() -> texts(v.shown("ShowScheduleDetailFragment")).contains("Birds fly over the audience."));
        assertTrue(texts(v.shown("ShowScheduleDetailFragment")).contains("Bird Buddies"));
    }
}
