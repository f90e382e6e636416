/*
 * Drives the app under Robolectric through a Visitor kept in a field, setting the clock to 12:00
 * and launching in the park before each test. The tests then tap through screens, which they find
 * by fragment name and view id, and wait on a screen's texts or presence before asserting. The
 * last test ends one visitor and builds another after swapping in a fresh DataManager singleton by
 * reflection, so only what the app stored carries over to the second launch.
 */
package com.talbenia.masterapp.activity;

import android.view.ViewGroup;

import com.talbenia.DataManager;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Ride reservation in the park, as a visitor meets it: late replies, the summary before pairing, the QR after a new start. */
@RunWith(RobolectricTestRunner.class)
public class RideReservationVisitTest {

    /**
     * Rebuilt in setUp for every test and replaced mid-test by the restart test; tearDown leaves
     * whichever visitor is current at the end.
     */
    private Visitor v;

    @Before
    public void setUp() throws Exception {
        // during the park's hours, when timeslots are left
        Visitor.clockAt("12:00");
        v = new Visitor();
        v.launchInPark();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aLeftMenuRowAfterARideOpenedFromTheMapOpensItsScreen() throws Exception {
        v.pair("T1000001");
        // Pairing leaves a method dialog on screen; choosing pick-your-own leads to the
        // attractions list, whose arrival is detected by a ride name among its texts.
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        waitFor(() -> texts(v.shown("AttractionsFragment")).contains("Sky Swing"));
        // Opens a ride's detail as a map link would, with the query naming the action and the
        // ride's entity code.
        v.tapOnMap("action=escheduler&pflow_entity_code=RA101");
        waitFor(() -> v.shown("DetailFragment") != null);
        v.menu(3);
        // Twenty idle passes after choosing left-menu row 3 let replies started by the detail
        // screen arrive before the news screen is checked.
        for (int i = 0; i < 20; i++) idle();
        assertNotNull(v.shown("NewsFragment"));
    }

    @Test
    public void addingATicketOnTheSummaryBeforePairingOpensThePairingScreen() throws Exception {
        // Item 4 of the More list opens the ticket summary with no pairing done first.
        v.more().performItemClick(null, 4, 4);
        waitFor(() -> v.shown("TicketSummaryFragment") != null);
        v.shown("TicketSummaryFragment").findViewById(R.id.ib_addscan_ticket).performClick();
        // the pairing screen asks for the number of tickets
        waitFor(() -> v.shown("SelectTicketDialogFragment") != null);
        assertNotNull(v.shown("SelectTicketDialogFragment"));
    }

    @Test
    public void aPairedVisitorsQrAfterANewStartCountsThePairedTickets() throws Exception {
        v.pair("T1000002");
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        waitFor(() -> texts(v.shown("AttractionsFragment")).contains("Cliff Coaster"));
        ViewGroup list = v.shown("AttractionsFragment").findViewById(R.id.rv_attractions__list);
        list.getChildAt(0).findViewById(R.id.ll_summary_attraction__container).performClick();
        // Both the detail screen and at least one slot in its radio group are awaited, because the
        // slots can be filled after the screen appears.
        waitFor(() -> v.shown("ShowPickYourOwnDetailFragment") != null && ((ViewGroup) v.shown("ShowPickYourOwnDetailFragment")
                .findViewById(R.id.rg_add_pick_your_own_detail)).getChildCount() > 0);
        ViewGroup slots = v.shown("ShowPickYourOwnDetailFragment").findViewById(R.id.rg_add_pick_your_own_detail);
        // The last slot is chosen and the checkbox raises a confirmation dialog; its yes books the
        // ride, which then shows in the e-scheduler list.
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        v.shown("ShowPickYourOwnDetailFragment").findViewById(R.id.checkbox_pick_pick_your_own_detail).performClick();
        waitFor(() -> dialog() != null);
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains("Cliff Coaster"));
        // a new start: the app's memory is gone, what it stored stays
        v.leave();
        v = new Visitor();
        // The restart: DataManager's private no-argument constructor is called by reflection and
        // its result is written into the static ourInstance field (null target), so the new launch
        // reads from an empty instance.
        Constructor<DataManager> fresh = DataManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = DataManager.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
        v.launchInPark();
        v.tapOnMap("action=escheduler&pflow_entity_code=RA101");
        // The pin code button must be shown, not just present, before it is tapped.
        waitFor(() -> v.shown("DetailFragment") != null && v.shown("DetailFragment").findViewById(R.id.imgbtn_pin_code_detail).isShown());
        v.shown("DetailFragment").findViewById(R.id.imgbtn_pin_code_detail).performClick();
        waitFor(() -> v.shown("ShowQRFragment") != null);
        // One ticket was paired before the restart, so the QR screen must count 1; the message
        // puts the texts found into the failure report.
        assertTrue(texts(v.shown("ShowQRFragment")).toString(), texts(v.shown("ShowQRFragment")).contains("This QR code can redeem 1 tickets"));
    }
}
