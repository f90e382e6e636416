package com.talbenia.masterapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.masterapp.fragement.HomeFragment;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import server.RunSetting;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A visitor of the app under the run setting: starts MainActivity, taps as a visitor does, reads what it shows. */
public final class Visitor {

    public MainActivity activity;
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    public Visitor() throws Exception {
        RunSetting.apply();
    }

    /** The first-run tutorial was closed on an earlier day. */
    public Visitor returning() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ES_PREF_NAME", 0).edit()
                .putBoolean("ISMASTER_TUTORIALEND_KEY", true).commit();
        return this;
    }

    /** The visitor allowed storage when the app first asked. */
    public Visitor allowingStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return this;
    }

    /** The device's Wi-Fi is at that access point, as the app sees it and the park's Wi-Fi manager (which an earlier test of the class may have made with its own app). */
    public Visitor atAccessPoint(String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        List<Context> apps = new ArrayList<>(Collections.singletonList(RuntimeEnvironment.getApplication()));
        try {
            Field instance = OPHKBNWifiManager.class.getDeclaredField("instance"), context = OPHKBNWifiManager.class.getDeclaredField("mContext");
            instance.setAccessible(true);
            context.setAccessible(true);
            if (instance.get(null) != null) apps.add((Context) context.get(instance.get(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Context app : apps) shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return this;
    }

    /** In the park: the device's Wi-Fi at one of the park's access points. */
    public Visitor inPark() {
        return atAccessPoint("0a:1b:2c:3d:4e:01");
    }

    public MainActivity start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(c);
        activity = c.get();
        return activity;
    }

    /** Starts the app from the launcher and waits for the whole home. */
    public MainActivity launch() throws InterruptedException {
        start(new Intent(Intent.ACTION_MAIN));
        waitFor(this::homeLoaded);
        return activity;
    }

    /** A configuration change (the font size, the language): the last activity is made again from its saved state. */
    public MainActivity recreate() {
        ActivityController<MainActivity> c = launched.get(launched.size() - 1).recreate();
        activity = c.get();
        return activity;
    }

    /** Allows the permissions that the app asked for (one request at a time, as a device asks). */
    public void allowAsked() {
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
    }

    /** The replies still on their way are delivered, then the activities end, so none reaches the next test. */
    public void leave() throws InterruptedException {
        for (int i = 0; i < 20; i++) idle();
        for (ActivityController<MainActivity> c : launched) c.pause().stop().destroy();
    }

    /** The home has all its replies: the bottom banners and the special event's button over the page. */
    public boolean homeLoaded() {
        return content() instanceof HomeFragment && texts(content().getView()).contains("Book a table")
                && ((ViewGroup) content().getView()).getChildCount() > 2;
    }

    /** Taps a row of the left menu. */
    public void menu(int pos) {
        ListView menu = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        menu.performItemClick(null, pos, pos);
    }

    /** The intent of a tapped push whose bundle carries that action key and id, as the push receivers build it. */
    public static Intent push(String actionKey, String actionId) {
        Bundle push = new Bundle();
        push.putString("actionkey", actionKey);
        push.putString("actionid", actionId);
        push.putString("pushmsgid", "M1");
        return new Intent(Intent.ACTION_MAIN).putExtra("msgType", 100).putExtra("bundle", push);
    }

    /** Taps the left-menu row of that label (a section header may bear it too: it takes no tap). */
    public void menuLabelled(int label) {
        ListView menu = activity.findViewById(R.id.left_fragment).findViewById(R.id.listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (activity.getString(label).equals(menu.getAdapter().getItem(i))) menu(i);
        }
    }

    /** Opens the More popup of the screen shown and returns its rows. */
    public ListView more() throws InterruptedException {
        content().getView().findViewById(R.id.rightbutton1).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.list);
    }

    /** Left-menu Home, then the whole home. */
    public void home() throws InterruptedException {
        for (int i = 0; i < 10; i++) idle();
        Fragment left = content();
        ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).toHomeFragment();
        waitFor(() -> content() != left && homeLoaded());
    }

    /** The common dialog shown last, or null when none is showing. */
    public static View dialog() {
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        idle();
    }

    /** Replies arrive on the main looper; its clock moves on as a device's does (Volley hands images on after a delay). */
    public static void idle() throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The fragments shown, child fragments included. */
    public List<Fragment> all() {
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

    public Fragment find(String simpleName) {
        for (Fragment f : all()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return f;
        }
        return null;
    }

    /** The view of a fragment of that class that is shown, or null. */
    public View shown(String simpleName) {
        Fragment f = find(simpleName);
        return f == null ? null : f.getView();
    }

    /** A fragment of that class, not there before, is shown. */
    public boolean opened(String simpleName, List<Fragment> before) {
        for (Fragment f : all()) {
            if (!before.contains(f) && f.getClass().getSimpleName().equals(simpleName) && f.getView() != null) return true;
        }
        return false;
    }

    /** The activity of that class was started (permission requests aside). */
    public boolean started(String simpleName) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("." + simpleName)) return true;
        }
        return false;
    }

    /** The texts of the visible views under v, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText() != null) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Taps a notification of the app. */
    public void tap(android.app.Notification notification) {
        tap(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /** A notification's intent starts the app, or reaches the running one (singleTask), paused and resumed as on a device. */
    public void tap(Intent intent) {
        if (launched.isEmpty()) {
            start(intent);
        } else {
            launched.get(launched.size() - 1).pause().newIntent(intent).resume();
        }
    }

    /** Starts the app in the park, allowing the location that the park map asks for at the start, and waits for the home. */
    public MainActivity launchInPark() throws InterruptedException {
        inPark().allowingStorage().returning().start(new Intent(Intent.ACTION_MAIN));
        // one request at a time: unanswered, it would answer the camera's
        allowAsked();
        waitFor(() -> homeLoaded() && OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
        return activity;
    }

    /** The texts of all the list's rows, those scrolled out of sight included. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The position of the list's row that shows that text. */
    private static int position(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** The view of the list's row that shows that text (its buttons act as the row's own). */
    public static View row(ListView list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the list's row that shows that text. */
    public static void tap(ListView list, String text) {
        int i = position(list, text);
        list.performItemClick(null, i, i);
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The device's clock reads that time of day ("HH:mm") now: its time zone is set so. The ride
     * reservation counts its timeslots on that clock.
     */
    public static void clockAt(String hhmm) {
        int utc = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        int offset = Math.floorMod(LocalTime.parse(hhmm).toSecondOfDay() / 60 - utc + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    /** In the park, pairs the typed ticket from the left menu, up to the choice of the pick method. */
    public void pair(String ticket) throws InterruptedException {
        typeTicket(ticket);
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_completed_scanning)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> shown("TicketSummaryFragment") != null);
        shown("TicketSummaryFragment").findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> texts(dialog()).contains("Pairing completed"));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> shown("Method2DialogFragment") != null);
    }

    /** In the park, types one ticket on the pairing screen of the left menu and submits it. */
    public void typeTicket(String ticket) throws InterruptedException {
        menu(16);
        waitFor(() -> find("SelectTicketDialogFragment") != null);
        shown("SelectTicketDialogFragment").findViewById(R.id.rb_1).performClick();
        shown("SelectTicketDialogFragment").findViewById(R.id.btn_pairing_selectticketdialog_next).performClick();
        shown("PairingFragment").findViewById(R.id.btn_switch).performClick();
        waitFor(() -> shown("ScanPageTicketFragment") != null);
        View page = shown("ScanPageTicketFragment");
        ((EditText) page.findViewById(R.id.et_fragment_pairing_ticketpage_inputid)).setText(ticket);
        page.findViewById(R.id.btn_fragment_pairing_ticketpage_sumit).performClick();
    }

    /** Opens the park map from the left menu and taps a place on it. */
    public void tapOnMap(String query) throws InterruptedException {
        menu(14);
        tapOnShownMap(query);
    }

    /** Taps a place on the park map on screen: the map page's link with that query. */
    public void tapOnShownMap(String query) throws InterruptedException {
        waitFor(() -> shown("OPParkMapFragment") != null);
        WebView map = shown("OPParkMapFragment").findViewById(R.id.id_map_web_view);
        shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "http://www.maps.example/?" + query);
    }

    /** The keyboard's enter key on that field: a keyboard sends the field's action when its layout gives one, else the Enter key. */
    public static void pressEnterKey(TextView field) {
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (action == EditorInfo.IME_ACTION_NONE || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            field.onEditorAction(action);
        }
    }
}
