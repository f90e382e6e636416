/*
 * Drives MainActivity under Robolectric through the start of the app: the home's content and left
 * menu, the news ticker, the first-run tutorial, the version checks, notices and greetings, and
 * each row of the left menu and the more popup. Each test gets a fresh Visitor in setUp and
 * releases it with leave in tearDown. Most checks first hand waitFor the same condition they then
 * assert, so views are read only after waitFor returns.
 */
package com.talbenia.masterapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.fragement.AboutAppTutorialFragment;
import com.talbenia.masterapp.view.VerticalViewPager;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the start, each through MainActivity as the app joins it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Created anew for every test; tests that launch twice call launch on this same instance, and
     * their second half checks what the first launch left behind.
     */
    private Visitor v;
    /**
     * Holds the activity of the latest launch or recreate; tests that relaunch overwrite it and
     * use only the new one afterwards.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        v = new Visitor();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, failed ones included, so each Visitor is left before
        // the next test builds its own.
        v.leave();
    }

    @Test
    public void launchShowsTheShellAndHomeWithTheServersContent() throws Exception {
        activity = v.launch();
        // Only the last expected text is waited on; the whole list is then read again and checked
        // text by text, each message carrying everything the home showed.
        waitFor(() -> texts(v.content().getView()).contains("5:00pm - 6:00pm"));
        List<String> home = texts(v.content().getView());
        // opening hours, weather, shortcut grid, function entity, news ticker, bottom banners
        for (String t : Arrays.asList("10:00am - 6:00pm", "21°C", "Ride Reservation", "Fast Track",
                "Night show tickets", "5:00pm - 6:00pm", "Winter lights parade", "Dining offers", "Book a table")) {
            assertTrue(t + " in " + home, home.contains(t));
        }
        // At least one child in the ads container means the bottom banners were added.
        assertTrue(((ViewGroup) v.content().getView().findViewById(R.id.ads)).getChildCount() > 0);
        ListView menu = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        // 41 rows, section headers included; eachLeftMenuRowOpensItsScreen keeps one table entry
        // per row and asserts the same length.
        assertEquals(41, menu.getAdapter().getCount());
    }

    @Test
    public void theNewsTickerStepsToTheNextNewsEveryTenSeconds() throws Exception {
        activity = v.launch();
        VerticalViewPager news = v.content().getView().findViewById(R.id.newscontent);
        // Five idle passes let the first replies be handled while the ticker must still be on item
        // 0.
        for (int i = 0; i < 5; i++) idle();
        assertEquals(0, news.getCurrentItem());
        // the function-entity carousel ticks as well, and moves only its own pager
        Thread.sleep(10000);
        // Real time is slept because the ticker's ten-second interval has to pass; item 1 is then
        // expected, one step and not two.
        waitFor(() -> news.getCurrentItem() == 1);
        assertEquals(1, news.getCurrentItem());
    }

    @Test
    public void theSpecialEventButtonOpensItsPage() throws Exception {
        v.returning();
        activity = v.launch();
        ViewGroup home = (ViewGroup) v.content().getView();
        // The special event button is taken as the last child of the home's root view, so a view
        // added after it would change what gets clicked.
        View button = home.getChildAt(home.getChildCount() - 1);
        assertTrue(button instanceof ImageView);
        // Snapshot of the fragments before the click, handed to opened together with the expected
        // screen's name.
        List<Fragment> before = v.all();
        button.performClick();
        waitFor(() -> v.opened("WebviewFragment", before));
        assertTrue(v.opened("WebviewFragment", before));
    }

    @Test
    public void firstRunTutorialShowsUntilClosed() throws Exception {
        activity = v.launch();
        // Looked up by tag right after the first launch, with no wait.
        Fragment tutorial = activity.getSupportFragmentManager().findFragmentByTag("Tag_TutorialFragment");
        assertTrue(tutorial instanceof AboutAppTutorialFragment);
        // The close button exists only once the tutorial's view is built, so it is waited for
        // before the click.
        waitFor(() -> tutorial.getView().findViewById(R.id.ib_close) != null);
        tutorial.getView().findViewById(R.id.ib_close).performClick();
        waitFor(() -> !tutorial.isAdded());
        assertFalse(tutorial.isAdded());
        assertTrue(MasterDataManager.getInstance().getIsMasterTutorialEnded());

        // The second launch reuses the same Visitor and, with the tutorial flag set above, must
        // show no tutorial.
        activity = v.launch();
        assertNull(v.find("AboutAppTutorialFragment"));
    }

    @Test
    public void belowTheMinimumVersionTheUpdateIsForced() throws Exception {
        // Set before launch, so the version the activity starts with is 0.8, which the test name
        // places below the minimum.
        installedVersion("0.8");
        activity = v.launch();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        assertTrue(texts(view).contains(activity.getString(R.string.DOWNLOAD_TIPS)));
        view.findViewById(R.id.btn_yes).performClick();
        // The yes button may start more than one activity; started intents are taken one by one
        // until an ACTION_VIEW one turns up.
        Intent store = shadowOf(activity).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://dev-content-host.example/pages/download.html", store.getDataString());
        // The advisory update fragment must not appear alongside the forced dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_updateconentdialog"));
    }

    @Test
    public void belowTheLatestVersionTheUpdateIsAdvisedOnceADay() throws Exception {
        // 0.9 sits below the latest but not below the minimum, so the advisory fragment is
        // expected instead of the forced dialog.
        installedVersion("0.9");
        activity = v.launch();
        Fragment advice = activity.getSupportFragmentManager().findFragmentByTag("tag_updateconentdialog");
        assertNotNull(advice);
        waitFor(() -> texts(advice.getView()).contains("Bug fixes"));
        assertTrue(texts(advice.getView()).contains("Bug fixes"));

        // A second launch in the same test falls on the same day, so no advice is expected.
        activity = v.launch();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_updateconentdialog"));
    }

    @Test
    public void theAdhocNoticeShowsTheNoticesInForce() throws Exception {
        activity = v.launch();
        // The notice fragment may exist before its texts arrive, so both its presence and the text
        // are in the condition.
        waitFor(() -> v.find("AdhocNoticeDialogFragment") != null
                && texts(v.find("AdhocNoticeDialogFragment").getView()).contains("Typhoon arrangements"));
        Fragment notice = v.find("AdhocNoticeDialogFragment");
        List<String> texts = texts(notice.getView());
        assertTrue(texts.toString(), texts.contains("Typhoon arrangements"));
        assertFalse(texts.contains("Summer hours"));
        // the notice, made again after a configuration change, still shows them
        activity = v.recreate();
        // After recreate the old fragment reference is stale, so the notice is found again by name
        // and waited for until it has a view.
        waitFor(() -> v.find("AdhocNoticeDialogFragment") != null && v.find("AdhocNoticeDialogFragment").getView() != null);
        assertTrue(texts(v.find("AdhocNoticeDialogFragment").getView()).contains("Typhoon arrangements"));
    }

    @Test
    public void theDailyGreetingShowsOutOfThePark() throws Exception {
        // the visitor allowed storage, where the greeting's pictures go
        v.allowingStorage();
        activity = v.launch();
        waitFor(() -> v.find("DailyDialogFragment") != null);
        Fragment greeting = v.find("DailyDialogFragment");
        assertNotNull(greeting);
        List<String> texts = texts(greeting.getView());
        assertTrue(texts.toString(), texts.contains("See you soon"));
        assertTrue(texts.contains("Plan your visit with the app."));
    }

    @Test
    public void eachLeftMenuRowOpensItsScreen() throws Exception {
        v.returning();
        activity = v.launch();
        ListView list = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        String ads = "MainFragment";
        String web = "WebviewFragment";
        String page = "SimplyDisplayFragment";
        // one entry a row, in the menu's order; null for a section header
        String[] screens = {"HomeFragment", "NotificationFragment", null, "NewsFragment", ads, null,
                "ConservationListFragment", null, "AttractionsPageFragment", "CloserToAnimalsListFragment",
                "AnimalCollectionCampaignGridFragment", ads, "EnhancementCustomDialogActivity", ads,
                "OPParkMapFragment", "ShowScheduleFragment", "AboutAppTutorialFragment", "VGTToursFragment", ads, null,
                "ShowScheduleFragment", "TicketInformationListFragment", "TransportationFragment", null,
                web, web, web, web, web, null, "GuestServicesListFragment", "ContactUsFragment", page, null,
                "SettingFragment", "LanguageFragment", "MenuTutorialFragment", null, page, page, page};
        // The table must match the adapter's row count, so a row added to the menu fails here
        // before any click.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int pos = 0; pos < screens.length; pos++) {
            if (screens[pos] == null) continue;
            String screen = screens[pos];
            List<Fragment> before = v.all();
            // The row is passed as both position and id, with no view.
            list.performItemClick(null, pos, pos);
            // A row ending in Activity starts an activity rather than adding a fragment, so it is
            // checked through started and the loop moves on.
            if (screen.endsWith("Activity")) {
                boolean[] seen = {false};
                // The flag sits in an array because the lambda cannot assign a local; |= keeps it
                // true once any poll has reported the start.
                waitFor(() -> seen[0] |= v.started(screen));
                assertTrue("row " + pos + " starts " + screen, seen[0]);
                continue;
            }
            // For the home row the wait also needs homeLoaded, so its content is in before the
            // next row replaces it.
            waitFor(() -> v.opened(screen, before) && (!"HomeFragment".equals(screen) || v.homeLoaded()));
            for (int i = 0; i < 10; i++) idle();
            assertTrue("row " + pos + " " + list.getAdapter().getItem(pos) + " opens " + screen, v.opened(screen, before));
        }
    }

    @Test
    public void eachMorePopupRowOpensItsScreen() throws Exception {
        v.returning();
        activity = v.launch();
        // out of the park the popup has four rows: notifications, my ride reservations, my e-coupons, switch device
        String[] screens = {"NotificationFragment", "AboutAppTutorialFragment", "EcouponMyFragment", "SwitchDeviceFragment"};
        for (int pos = 0; pos < screens.length; pos++) {
            String screen = screens[pos];
            List<Fragment> before = v.all();
            // more is called afresh each round, because the previous row's click closed the popup.
            ListView list = v.more();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(4, list.getAdapter().getCount());
            list.performItemClick(null, pos, pos);
            waitFor(() -> v.opened(screen, before));
            assertTrue("row " + pos + " opens " + screen, v.opened(screen, before));
            // Clicking a row must also dismiss the popup.
            assertFalse(popup.isShowing());
            // Returning home before the next row makes each row start from the same screen.
            v.home();
        }
    }

    /**
     * Writes versionName into the package info Robolectric keeps for the app's own package, so the
     * package manager reports that version from then on; both tests call it before launch.
     */
    private static void installedVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }
}
