package com.talbenia.masterapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.fragement.AboutAppTutorialFragment;
import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.masterapp.fragement.HomeFragment;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.RunSetting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the start, each through MainActivity as the app joins it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RunSetting.apply();
    }

    /** The replies still on their way are delivered, then the activities end, so none reaches the next test. */
    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < 20; i++) idle();
        for (ActivityController<MainActivity> c : launched) c.pause().stop().destroy();
    }

    @Test
    public void launchShowsTheShellAndHomeWithTheServersContent() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        waitFor(() -> texts(content().getView()).contains("5:00pm - 6:00pm"));
        List<String> home = texts(content().getView());
        // opening hours, weather, shortcut grid, function entity, news ticker, bottom banners
        for (String t : Arrays.asList("10:00am - 6:00pm", "21°C", "Ride Reservation", "Fast Track",
                "Night show tickets", "5:00pm - 6:00pm", "Winter lights parade", "Dining offers", "Book a table")) {
            assertTrue(t + " in " + home, home.contains(t));
        }
        assertTrue(((ViewGroup) content().getView().findViewById(R.id.ads)).getChildCount() > 0);
        ListView menu = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        assertEquals(41, menu.getAdapter().getCount());
    }

    @Test
    public void theSpecialEventButtonOpensItsPage() throws Exception {
        returningVisitor();
        launch(new Intent(Intent.ACTION_MAIN));
        ViewGroup home = (ViewGroup) content().getView();
        View button = home.getChildAt(home.getChildCount() - 1);
        assertTrue(button instanceof ImageView);
        Map<Fragment, Boolean> before = fragments();
        button.performClick();
        waitFor(() -> opened("WebviewFragment", before));
        assertTrue(opened("WebviewFragment", before));
    }

    @Test
    public void firstRunTutorialShowsUntilClosed() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        Fragment tutorial = activity.getSupportFragmentManager().findFragmentByTag("Tag_TutorialFragment");
        assertTrue(tutorial instanceof AboutAppTutorialFragment);
        waitFor(() -> tutorial.getView().findViewById(R.id.ib_close) != null);
        tutorial.getView().findViewById(R.id.ib_close).performClick();
        waitFor(() -> !tutorial.isAdded());
        assertFalse(tutorial.isAdded());
        assertTrue(MasterDataManager.getInstance().getIsMasterTutorialEnded());

        launch(new Intent(Intent.ACTION_MAIN));
        assertNull(find("AboutAppTutorialFragment"));
    }

    @Test
    public void belowTheMinimumVersionTheUpdateIsForced() throws Exception {
        installedVersion("0.8");
        launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        assertTrue(texts(view).contains(activity.getString(R.string.DOWNLOAD_TIPS)));
        view.findViewById(R.id.btn_yes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://dev-content-host.example/pages/download.html", store.getDataString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_updateconentdialog"));
    }

    @Test
    public void belowTheLatestVersionTheUpdateIsAdvisedOnceADay() throws Exception {
        installedVersion("0.9");
        launch(new Intent(Intent.ACTION_MAIN));
        Fragment advice = activity.getSupportFragmentManager().findFragmentByTag("tag_updateconentdialog");
        assertNotNull(advice);
        waitFor(() -> texts(advice.getView()).contains("Bug fixes"));
        assertTrue(texts(advice.getView()).contains("Bug fixes"));

        launch(new Intent(Intent.ACTION_MAIN));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_updateconentdialog"));
    }

    @Test
    public void theAdhocNoticeShowsTheNoticesInForce() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        waitFor(() -> find("AdhocNoticeDialogFragment") != null
                && texts(find("AdhocNoticeDialogFragment").getView()).contains("Typhoon arrangements"));
        Fragment notice = find("AdhocNoticeDialogFragment");
        List<String> texts = texts(notice.getView());
        assertTrue(texts.toString(), texts.contains("Typhoon arrangements"));
        assertFalse(texts.contains("Summer hours"));
    }

    @Test
    public void theDailyGreetingShowsOutOfThePark() throws Exception {
        // the visitor allowed storage, where the greeting's pictures go
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch(new Intent(Intent.ACTION_MAIN));
        waitFor(() -> find("DailyDialogFragment") != null);
        Fragment greeting = find("DailyDialogFragment");
        assertNotNull(greeting);
        List<String> texts = texts(greeting.getView());
        assertTrue(texts.toString(), texts.contains("See you soon"));
        assertTrue(texts.contains("Plan your visit with the app."));
    }

    @Test
    public void eachLeftMenuRowOpensItsScreen() throws Exception {
        returningVisitor();
        launch(new Intent(Intent.ACTION_MAIN));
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
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int pos = 0; pos < screens.length; pos++) {
            if (screens[pos] == null) continue;
            String screen = screens[pos];
            Map<Fragment, Boolean> before = fragments();
            list.performItemClick(null, pos, pos);
            if (screen.endsWith("Activity")) {
                boolean[] seen = {false};
                waitFor(() -> seen[0] |= started(screen));
                assertTrue("row " + pos + " starts " + screen, seen[0]);
                continue;
            }
            waitFor(() -> opened(screen, before) && (!"HomeFragment".equals(screen) || homeLoaded()));
            for (int i = 0; i < 10; i++) idle();
            assertTrue("row " + pos + " " + list.getAdapter().getItem(pos) + " opens " + screen, opened(screen, before));
        }
    }

    @Test
    public void eachMorePopupRowOpensItsScreen() throws Exception {
        returningVisitor();
        launch(new Intent(Intent.ACTION_MAIN));
        // out of the park the popup has four rows: notifications, my ride reservations, my e-coupons, switch device
        String[] screens = {"NotificationFragment", "AboutAppTutorialFragment", "EcouponMyFragment", "SwitchDeviceFragment"};
        for (int pos = 0; pos < screens.length; pos++) {
            String screen = screens[pos];
            Map<Fragment, Boolean> before = fragments();
            View more = content().getView().findViewById(R.id.rightbutton1);
            more.performClick();
            idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView list = popup.getContentView().findViewById(R.id.list);
            assertEquals(4, list.getAdapter().getCount());
            list.performItemClick(null, pos, pos);
            waitFor(() -> opened(screen, before));
            assertTrue("row " + pos + " opens " + screen, opened(screen, before));
            assertFalse(popup.isShowing());
            for (int i = 0; i < 10; i++) idle();
            Fragment shown = content();
            ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).toHomeFragment();
            waitFor(() -> content() != shown && homeLoaded());
        }
    }

    @Test
    public void aPushBundleInTheLaunchIntentOpensItsDetail() throws Exception {
        Bundle push = new Bundle();
        push.putString("actionkey", "pushdetail");
        push.putString("pushmsgid", "M1");
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("msgType", 100).putExtra("bundle", push);
        start(intent);
        waitFor(() -> find("NotificationDetailFragment") != null && texts(find("NotificationDetailFragment").getView()).contains("Parade tonight"));
        Fragment detail = find("NotificationDetailFragment");
        assertNotNull(detail);
        assertTrue(texts(detail.getView()).contains("Parade tonight"));
    }

    // ------------------------------------------------------------------ helpers

    private void launch(Intent intent) throws Exception {
        start(intent);
        waitFor(this::homeLoaded);
    }

    /** The home has all its replies: the bottom banners and the special event's button over the page. */
    private boolean homeLoaded() {
        return content() instanceof HomeFragment && texts(content().getView()).contains("Book a table")
                && ((ViewGroup) content().getView()).getChildCount() > 2;
    }

    private void start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(c);
        activity = c.get();
    }

    /** The first-run tutorial was closed on an earlier day. */
    private static void returningVisitor() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ES_PREF_NAME", 0).edit()
                .putBoolean("ISMASTER_TUTORIALEND_KEY", true).commit();
    }

    private static void installedVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        idle();
    }

    private static void idle() throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private Fragment find(String simpleName) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass().getSimpleName().equals(simpleName)) return f;
        }
        return null;
    }

    private Map<Fragment, Boolean> fragments() {
        Map<Fragment, Boolean> all = new IdentityHashMap<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) all.put(f, true);
        return all;
    }

    /** The activity of that class was started (permission requests aside). */
    private boolean started(String simpleName) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("." + simpleName)) return true;
        }
        return false;
    }

    /** A fragment of that class, not there before, is shown. */
    private boolean opened(String simpleName, Map<Fragment, Boolean> before) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && !before.containsKey(f) && f.getClass().getSimpleName().equals(simpleName)
                    && f.getView() != null) return true;
        }
        return false;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText() != null) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
