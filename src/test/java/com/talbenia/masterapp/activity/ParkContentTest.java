/*
 * Opens park content screens from the left menu as a returning visitor and checks their texts:
 * conservation issues, topics and posts, guest services, and the show list with its theatre
 * filter. setUp launches once per test, and each test picks its row with menu using the left
 * menu's positions. assertShows waits for every expected text on the named screen, then asserts
 * the same list, so the failure message shows what the screen held.
 */
package com.talbenia.masterapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park content screens from the left menu: texts printed plainly come without markup, lists offer a choice. */
@RunWith(RobolectricTestRunner.class)
public class ParkContentTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
        v.launch();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /**
     * containsAll checks presence only; the order of the texts and any extra texts are not
     * checked.
     */
    private void assertShows(String screen, String... expected) throws InterruptedException {
        waitFor(() -> texts(v.shown(screen)).containsAll(Arrays.asList(expected)));
        List<String> shown = texts(v.shown(screen));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
    }

    @Test
    public void conservationLeadsFromTwoIssuesToTopicsAndPostsInPlainText() throws Exception {
        // Row 6 is the conservation list.
        v.menu(6);
        assertShows("ConservationListFragment", "Refill stations are all over the park.", "Wild pandas need large, joined-up forests.");
        // the issues are at the end of the list
        ListView issues = v.shown("ConservationListFragment").findViewById(R.id.listview_conservation_base);
        // Selecting the last row scrolls the list to its end, where the issues are, so their views
        // exist before they are read.
        issues.setSelection(issues.getCount() - 1);
        assertShows("ConservationListFragment", "Ocean plastics", "Saving the pandas");
        ((ViewGroup) v.shown("ConservationListFragment").findViewById(R.id.linear_add_issue)).getChildAt(0).performClick();
        // Clicking the first issue above leads to the issue screen with its topics.
        assertShows("ConservationIssueFragment", "Less plastic at home", "Beach clean-ups");
        ListView topics = v.shown("ConservationIssueFragment").findViewById(R.id.listview_conservation_base);
        // Position 1 is the second topic; its post shows both sets of texts below.
        topics.performItemClick(null, 1, 1);
        assertShows("ConservationPostFragment", "Bring your own bottle", "Refill stations are all over the park.",
                "Say no to straws", "Our restaurants serve drinks without plastic straws.");
    }

    @Test
    public void guestServicesShowTheirHeaderAsPlainTextAndEachService() throws Exception {
        // Row 30 is guest services.
        v.menu(30);
        assertShows("GuestServicesListFragment", "We are here to help.", "At both gates.");
        ((RecyclerView) v.shown("GuestServicesListFragment").findViewById(R.id.recyclerview_basefragment)).scrollToPosition(2);
        // Scrolling to position 2 brings the service rows into layout before they are read.
        assertShows("GuestServicesListFragment", "Lockers", "Stroller rental");
    }

    @Test
    public void theShowsOfADayComeFromTwoTheatresAndAShowDetailIsPlainText() throws Exception {
        // Row 15 opens the schedule; its daily screen holds the button leading to the show list.
        v.menu(15);
        waitFor(() -> v.shown("ShowScheduleDailyFragment") != null);
        v.shown("ShowScheduleDailyFragment").findViewById(R.id.show_schedule).performClick();
        assertShows("ShowScheduleListFragment", "Sea Lion Splash", "Bird Buddies");
        // the theatre filter: all, then each theatre; the second theatre keeps its own show
        v.shown("ShowScheduleListFragment").findViewById(R.id.filterbar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView theatres = popup.getContentView().findViewById(R.id.pop_listview);
        // Three rows: all theatres, then one per theatre.
        assertEquals(3, theatres.getAdapter().getCount());
        // Position 2 picks the second theatre.
        theatres.performItemClick(null, 2, 2);
        assertShows("ShowScheduleListFragment", "Bird Theatre", "Bird Buddies");
        // The first theatre's show must be gone once the filter is set.
        assertFalse(texts(v.shown("ShowScheduleListFragment")).contains("Sea Lion Splash"));
        ListView shows = v.shown("ShowScheduleListFragment").findViewById(R.id.listview);
        // Row 0 of the filtered list is the second theatre's show.
        shows.performItemClick(null, 0, 0);
        assertShows("ShowScheduleDetailFragment", "Bird Buddies", "Birds fly over the audience.");
    }
}
