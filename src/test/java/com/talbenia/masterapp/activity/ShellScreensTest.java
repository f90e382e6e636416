/*
 * Launches a returning visitor and reaches screens through left-menu rows picked by their string
 * labels: lists whose rows open a detail, four statement rows each matched to its text, and
 * switches that decide whether ride reservation opens pairing or an introduction. A private helper
 * probes that switch by opening ride reservation, noting which of the two screens appeared and
 * going home, so it can be called before and after each change. Both debug tests set the static
 * ConstantDefinition.ENABLE_DEBUG flag before launching and then open the debug row.
 */
package com.talbenia.masterapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell's own screens opened from the left menu: news, the inbox's detail, the statements, settings and debug tools. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void newsListOpensANewsDetail() throws Exception {
        v.launch();
        v.menuLabelled(R.string.MenuItem_News);
        // The list's adapter is awaited as well as the screen, so the rows are read only after the
        // list has one.
        waitFor(() -> v.shown("NewsFragment") != null && ((ListView) v.shown("NewsFragment").findViewById(R.id.newslistview)).getAdapter() != null);
        ListView news = v.shown("NewsFragment").findViewById(R.id.newslistview);
        assertTrue(Visitor.rows(news).containsAll(List.of("Winter lights parade", "New sea lion show")));
        // The row is picked by its text rather than by its position.
        Visitor.tap(news, "New sea lion show");
        waitFor(() -> v.shown("NewsDetailFragment") != null);
        List<String> detail = texts(v.shown("NewsDetailFragment"));
        assertTrue(detail.toString(), detail.contains("New sea lion show"));
        // the description as plain text
        assertTrue(detail.toString(), detail.contains("Three shows a day at the harbour."));
    }

    @Test
    public void anInboxMessageOpensItsDetail() throws Exception {
        v.launch();
        v.menuLabelled(R.string.MenuItem_Notification);
        waitFor(() -> texts(v.shown("NotificationFragment")).contains("Dining offer"));
        RecyclerView inbox = v.shown("NotificationFragment").findViewById(R.id.item_recycler_view);
        // Only rows currently laid out as children of the recycler are searched, and every one
        // whose texts contain the offer is clicked.
        for (int i = 0; i < inbox.getChildCount(); i++) {
            if (texts(inbox.getChildAt(i)).contains("Dining offer")) inbox.getChildAt(i).performClick();
        }
        waitFor(() -> v.shown("NotificationDetailFragment") != null);
        assertTrue(texts(v.shown("NotificationDetailFragment")).contains("20% off at the harbour restaurants."));
    }

    @Test
    public void eachStatementRowShowsItsStatement() throws Exception {
        v.launch();
        // The two arrays are paired by index, so row i's label must lead to shown[i]; their order
        // and lengths have to match.
        int[] rows = {R.string.MenuItem_RulesAndRegulations, R.string.MenuItem_ApplicationUse,
                R.string.MenuItem_PersonalInfo, R.string.MenuItem_Privacy};
        String[] shown = {"Please follow the staff's directions.", "Use of this app is subject to these terms.",
                "We collect only what we need to serve you.", "We keep your data safe."};
        for (int i = 0; i < rows.length; i++) {
            // Taken afresh on each pass, so opened sees each statement screen as new even though
            // all four use the same fragment class.
            List<Fragment> before = v.all();
            v.menuLabelled(rows[i]);
            // Copied into a local because the lambda can capture only effectively final values,
            // and i changes.
            String text = shown[i];
            waitFor(() -> v.opened("SimplyDisplayFragment", before) && texts(v.content().getView()).toString().contains(text));
            assertTrue(texts(v.content().getView()) + " has " + text, texts(v.content().getView()).toString().contains(text));
        }
    }

    /** In the park (or counted so), the left menu's ride reservation opens the pairing; out of it, the introduction. */
    private boolean rideReservationOpensThePairing() throws InterruptedException {
        List<Fragment> before = v.all();
        v.menuLabelled(R.string.MenuItem_ESchedule);
        // The wait ends on whichever of the two screens appears first; the next line records which
        // one it was.
        waitFor(() -> v.opened("SelectTicketDialogFragment", before) || v.opened("AboutAppTutorialFragment", before));
        boolean pairing = v.opened("SelectTicketDialogFragment", before);
        // Going home resets the screen, so the helper can be called again later in the same test.
        v.home();
        return pairing;
    }

    @Test
    public void settingsHiddenSwitchCountsTheDeviceInThePark() throws Exception {
        v.launch();
        // Before the switch, ride reservation opens the introduction, not pairing.
        assertFalse(rideReservationOpensThePairing());
        v.menuLabelled(R.string.MenuItem_Setting);
        waitFor(() -> v.shown("SettingFragment") != null);
        View settings = v.shown("SettingFragment");
        // Ten taps on the hidden button raise a password dialog, which is then taken as the latest
        // alert dialog.
        for (int i = 0; i < 10; i++) settings.findViewById(R.id.btn_backdoor).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        ((EditText) shadowOf(asked).getView()).setText("YOUR_BACKDOOR_PASSWORD");
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !asked.isShowing());
        // Once the password is accepted, the device id label turns visible and ride reservation
        // opens pairing.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.deviceIDLabel).getVisibility());
        assertTrue(rideReservationOpensThePairing());
    }

    @Test
    public void debugToolsAlwaysInParkSwitchesTheParkOnAndOff() throws Exception {
        ConstantDefinition.ENABLE_DEBUG = true; // a testers' build
        v.launch();
        // The same button is tapped on each pass: the first tap must turn in-park on (pairing
        // opens) and the second must turn it off again.
        for (boolean inPark : new boolean[]{true, false}) {
            v.menuLabelled(R.string.MenuItem_Debug);
            waitFor(() -> v.shown("DebugFragment") != null);
            v.shown("DebugFragment").findViewById(R.id.btn_turn_on_always_in_park).performClick();
            assertEquals(inPark, rideReservationOpensThePairing());
        }
    }

    @Test
    public void debugToolsBackStackScreenGivesWayToItsPage() throws Exception {
        ConstantDefinition.ENABLE_DEBUG = true;
        v.launch();
        v.menuLabelled(R.string.MenuItem_Debug);
        waitFor(() -> v.shown("DebugFragment") != null);
        v.shown("DebugFragment").findViewById(R.id.TestStackBackFragment).performClick();
        // The content slot's class name is compared, so the wait ends only when the back stack
        // screen is what fills the content.
        waitFor(() -> v.content().getClass().getSimpleName().equals("TestBackStackFragment"));
        View screen = v.content().getView();
        assertTrue(texts(screen).toString(), texts(screen).contains("Click " + v.activity.getString(R.string.MASTER_AVG_animal_not_in_game)));
        List<Fragment> before = v.all();
        // The button opens a web page showing the animal collection label, and find then returns
        // null for the back stack screen, so that screen was removed rather than kept under the
        // page.
        screen.findViewById(R.id.btnClick).performClick();
        waitFor(() -> v.opened("WebviewFragment", before));
        assertTrue(v.opened("WebviewFragment", before));
        assertTrue(texts(v.content().getView()).contains(v.activity.getString(R.string.MenuItem_AnimalCollection)));
        assertNull(v.find("TestBackStackFragment"));
    }
}
