package com.talbenia.masterapp.activity;

import android.webkit.WebView;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Ride reservation in the park, as a visitor meets it: late replies, the summary before pairing, the QR after a new start. */
@RunWith(RobolectricTestRunner.class)
public class RideReservationVisitTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor();
        v.launchInPark();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aLeftMenuRowAfterARideOpenedFromTheMapOpensItsScreen() throws Exception {
        v.pairs("T1000001");
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        waitFor(() -> texts(v.shown("AttractionsFragment")).contains("Sky Swing"));
        v.menu(14);
        waitFor(() -> v.shown("OPParkMapFragment") != null);
        WebView map = v.shown("OPParkMapFragment").findViewById(R.id.id_map_web_view);
        shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "http://www.maps.example/?action=escheduler&pflow_entity_code=RA101");
        waitFor(() -> v.shown("DetailFragment") != null);

        v.menu(3);
        for (int i = 0; i < 20; i++) idle();
        assertNotNull(v.shown("NewsFragment"));
    }

    @Test
    public void addingATicketOnTheSummaryBeforePairingOpensThePairingScreen() throws Exception {
        v.more().performItemClick(null, 4, 4);
        waitFor(() -> v.shown("TicketSummaryFragment") != null);
        v.shown("TicketSummaryFragment").findViewById(R.id.ib_addscan_ticket).performClick();
        // the pairing screen asks for the number of tickets
        waitFor(() -> v.shown("SelectTicketDialogFragment") != null);
        assertNotNull(v.shown("SelectTicketDialogFragment"));
    }
}
