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
import android.widget.TextView;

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
import static org.junit.Assert.assertNotNull;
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
        // and declines the location that the park map asks for at the start
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            String[] asked = i.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (asked == null) continue;
            int[] denied = new int[asked.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            shadowOf(activity).receiveResult(i, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        }
        waitFor(() -> homeLoaded() && OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
        assertTrue(OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
        System.out.println("HOMES " + all());
        for (int i = 0; i < 20; i++) idle();
        System.out.println("HOMES " + all());
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < 20; i++) idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void aVisitorPairsTicketsAndReservesARide() throws Exception {
        ListView menu = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        menu.performItemClick(null, 16, 16);
        System.out.println("CLICK " + all());
        shadowOf(getMainLooper()).idle();
        System.out.println("CLICK " + all());
        waitFor(() -> find("SelectTicketDialogFragment") != null);
        System.out.println("FRAGS " + all());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        System.out.println("PERM " + (r == null ? null : java.util.Arrays.toString(r.requestedPermissions) + r.requestCode));
        find("SelectTicketDialogFragment").getView().findViewById(R.id.rb_1).performClick();
        find("SelectTicketDialogFragment").getView().findViewById(R.id.btn_pairing_selectticketdialog_next).performClick();
        find("PairingFragment").getView().findViewById(R.id.btn_switch).performClick();
        waitFor(() -> find("ScanPageTicketFragment") != null && find("ScanPageTicketFragment").getView() != null);
        View page = find("ScanPageTicketFragment").getView();
        ((EditText) page.findViewById(R.id.et_fragment_pairing_ticketpage_inputid)).setText("T1000001");
        page.findViewById(R.id.btn_fragment_pairing_ticketpage_sumit).performClick();
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_completed_scanning)));
        System.out.println("DIALOG " + texts(dialog()));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> find("TicketSummaryFragment") != null && find("TicketSummaryFragment").getView() != null);
        find("TicketSummaryFragment").getView().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> texts(dialog()).contains("Pairing completed"));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> find("Method2DialogFragment") != null && find("Method2DialogFragment").getView() != null);
        System.out.println("FRAGS " + all());
        System.out.println("DIALOG " + texts(dialog()));
        find("Method2DialogFragment").getView().findViewById(R.id.btn_pick_your_own).performClick();
        waitFor(() -> texts(find("AttractionsFragment").getView()).contains("Cliff Coaster"));
        System.out.println("FRAGS " + all());
        System.out.println("ATTR " + texts(find("AttractionsFragment").getView()));
        ViewGroup list = find("AttractionsFragment").getView().findViewById(R.id.rv_attractions__list);
        list.getChildAt(0).findViewById(R.id.ll_summary_attraction__container).performClick();
        waitFor(() -> find("ShowPickYourOwnDetailFragment") != null && find("ShowPickYourOwnDetailFragment").getView() != null
                && ((ViewGroup) find("ShowPickYourOwnDetailFragment").getView().findViewById(R.id.rg_add_pick_your_own_detail)).getChildCount() > 0);
        System.out.println("FRAGS " + all());
        View detail = find("ShowPickYourOwnDetailFragment").getView();
        ViewGroup slots = detail.findViewById(R.id.rg_add_pick_your_own_detail);
        System.out.println("SLOTS " + texts(slots));
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        detail.findViewById(R.id.checkbox_pick_pick_your_own_detail).performClick();
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_picked_timeslot_reserved)));
        System.out.println("DIALOG " + texts(dialog()));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> find("EschedulerFragment") != null && texts(find("EschedulerFragment").getView()).contains("Cliff Coaster"));
        System.out.println("FRAGS " + all());
        System.out.println("SCHED " + texts(find("EschedulerFragment").getView()));
    }

    // ------------------------------------------------------------------ helpers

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
