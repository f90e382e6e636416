package com.talbenia.masterapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.masterapp.fragement.HomeFragment;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.RunSetting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the start in the park: the device's Wi-Fi is one of the park's access points. */
@RunWith(RobolectricTestRunner.class)
public class InParkStartTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        RunSetting.apply();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("0a:1b:2c:3d:4e:01");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // the visitor allowed storage when the app first asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.getSharedPreferences("ES_PREF_NAME", 0).edit().putBoolean("ISMASTER_TUTORIALEND_KEY", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        // and allows the location that the park map asks for at the start (one request at a time:
        // unanswered, it would answer the camera's)
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            String[] asked = i.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (asked == null) continue;
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            shadowOf(activity).receiveResult(i, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
        }
        waitFor(() -> homeLoaded() && OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
        assertTrue(OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < 20; i++) idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void aVisitorPairsATicketAndReservesARide() throws Exception {
        ListView menu = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        menu.performItemClick(null, 16, 16);
        // the pairing screen asks for the number of tickets; the visitor types the ticket's id
        waitFor(() -> find("SelectTicketDialogFragment") != null);
        shown("SelectTicketDialogFragment").findViewById(R.id.rb_1).performClick();
        shown("SelectTicketDialogFragment").findViewById(R.id.btn_pairing_selectticketdialog_next).performClick();
        shown("PairingFragment").findViewById(R.id.btn_switch).performClick();
        waitFor(() -> shown("ScanPageTicketFragment") != null);
        View page = shown("ScanPageTicketFragment");
        ((EditText) page.findViewById(R.id.et_fragment_pairing_ticketpage_inputid)).setText("T1000001");
        page.findViewById(R.id.btn_fragment_pairing_ticketpage_sumit).performClick();
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_completed_scanning)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> shown("TicketSummaryFragment") != null);
        shown("TicketSummaryFragment").findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> texts(dialog()).contains("Pairing completed"));
        dialog().findViewById(R.id.btn_yes).performClick();
        // pick your own: the server's attractions, one of them, a timeslot, reserve
        waitFor(() -> shown("Method2DialogFragment") != null);
        shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        waitFor(() -> texts(shown("AttractionsFragment")).contains("Sky Swing"));
        assertTrue(texts(shown("AttractionsFragment")).contains("Cliff Coaster"));
        ViewGroup list = shown("AttractionsFragment").findViewById(R.id.rv_attractions__list);
        list.getChildAt(0).findViewById(R.id.ll_summary_attraction__container).performClick();
        waitFor(() -> shown("ShowPickYourOwnDetailFragment") != null && ((ViewGroup) shown("ShowPickYourOwnDetailFragment")
                .findViewById(R.id.rg_add_pick_your_own_detail)).getChildCount() > 0);
        View detail = shown("ShowPickYourOwnDetailFragment");
        ViewGroup slots = detail.findViewById(R.id.rg_add_pick_your_own_detail);
        String slot = ((TextView) slots.getChildAt(slots.getChildCount() - 1)).getText().toString();
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        detail.findViewById(R.id.checkbox_pick_pick_your_own_detail).performClick();
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_picked_timeslot_reserved)));
        dialog().findViewById(R.id.btn_yes).performClick();
        // My schedule lists the reservation
        waitFor(() -> texts(shown("EschedulerFragment")).contains("Cliff Coaster"));
        List<String> schedule = texts(shown("EschedulerFragment"));
        assertTrue(schedule.toString(), schedule.contains("Cliff Coaster"));
        assertTrue(schedule.toString(), schedule.contains(slot.split("\\n")[0]));
    }

    @Test
    public void eachInParkMorePopupRowOpensItsScreen() throws Exception {
        // in the park, not yet paired, the popup has five rows: the fifth is the paired tickets' summary
        String[] screens = {"NotificationFragment", "PairingFragment", "EcouponMyFragment", "SwitchDeviceFragment",
                "TicketSummaryFragment"};
        for (int pos = 0; pos < screens.length; pos++) {
            String screen = screens[pos];
            List<Fragment> before = all();
            content().getView().findViewById(R.id.rightbutton1).performClick();
            idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView rows = popup.getContentView().findViewById(R.id.list);
            assertEquals(5, rows.getAdapter().getCount());
            rows.performItemClick(null, pos, pos);
            waitFor(() -> opened(screen, before));
            assertTrue("row " + pos + " opens " + screen, opened(screen, before));
            for (int i = 0; i < 10; i++) idle();
            Fragment left = content();
            ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).toHomeFragment();
            waitFor(() -> content() != left && homeLoaded());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The home has all its replies: the bottom banners and the special event's button over the page. */
    private boolean homeLoaded() {
        return content() instanceof HomeFragment && texts(content().getView()).contains("Book a table")
                && ((ViewGroup) content().getView()).getChildCount() > 2;
    }

    private View dialog() {
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        idle();
    }

    /** Replies arrive on the main looper; its clock moves on as a device's does (Volley hands images on after a delay). */
    private static void idle() throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The fragments shown, child fragments included. */
    private List<Fragment> all() {
        List<Fragment> out = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), out);
        return out;
    }

    private static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            out.add(f);
            if (f.isAdded()) collect(f.getChildFragmentManager(), out);
        }
    }

    private Fragment find(String simpleName) {
        for (Fragment f : all()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return f;
        }
        return null;
    }

    /** The view of a fragment of that class that is shown, or null. */
    private View shown(String simpleName) {
        Fragment f = find(simpleName);
        return f == null ? null : f.getView();
    }

    /** A fragment of that class, not there before, is shown. */
    private boolean opened(String simpleName, List<Fragment> before) {
        for (Fragment f : all()) {
            if (!before.contains(f) && f.getClass().getSimpleName().equals(simpleName) && f.getView() != null) return true;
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
