package com.talbenia.masterapp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The jobs of the start in the park: the device's Wi-Fi is one of the park's access points. */
@RunWith(RobolectricTestRunner.class)
public class InParkStartTest {

    private Visitor v;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // during the park's hours, when timeslots are left
        Visitor.clockAt("12:00");
        v = new Visitor().inPark().allowingStorage().returning();
        activity = v.start(new Intent(Intent.ACTION_MAIN));
        // and allows the location that the park map asks for at the start (one request at a time:
        // unanswered, it would answer the camera's)
        v.allowAsked();
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
        assertTrue(OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aVisitorPairsATicketAndReservesARide() throws Exception {
        v.menu(16);
        // the pairing screen asks for the number of tickets; the visitor types the ticket's id
        waitFor(() -> v.find("SelectTicketDialogFragment") != null);
        v.shown("SelectTicketDialogFragment").findViewById(R.id.rb_1).performClick();
        v.shown("SelectTicketDialogFragment").findViewById(R.id.btn_pairing_selectticketdialog_next).performClick();
        v.shown("PairingFragment").findViewById(R.id.btn_switch).performClick();
        waitFor(() -> v.shown("ScanPageTicketFragment") != null);
        View page = v.shown("ScanPageTicketFragment");
        ((EditText) page.findViewById(R.id.et_fragment_pairing_ticketpage_inputid)).setText("T1000001");
        page.findViewById(R.id.btn_fragment_pairing_ticketpage_sumit).performClick();
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_completed_scanning)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.shown("TicketSummaryFragment") != null);
        v.shown("TicketSummaryFragment").findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> texts(dialog()).contains("Pairing completed"));
        dialog().findViewById(R.id.btn_yes).performClick();
        // pick your own: the server's attractions, one of them, a timeslot, reserve
        waitFor(() -> v.shown("Method2DialogFragment") != null);
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        waitFor(() -> texts(v.shown("AttractionsFragment")).contains("Sky Swing"));
        assertTrue(texts(v.shown("AttractionsFragment")).contains("Cliff Coaster"));
        ViewGroup list = v.shown("AttractionsFragment").findViewById(R.id.rv_attractions__list);
        list.getChildAt(0).findViewById(R.id.ll_summary_attraction__container).performClick();
        waitFor(() -> v.shown("ShowPickYourOwnDetailFragment") != null && ((ViewGroup) v.shown("ShowPickYourOwnDetailFragment")
                .findViewById(R.id.rg_add_pick_your_own_detail)).getChildCount() > 0);
        View detail = v.shown("ShowPickYourOwnDetailFragment");
        ViewGroup slots = detail.findViewById(R.id.rg_add_pick_your_own_detail);
        String slot = ((TextView) slots.getChildAt(slots.getChildCount() - 1)).getText().toString();
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        detail.findViewById(R.id.checkbox_pick_pick_your_own_detail).performClick();
        waitFor(() -> texts(dialog()).contains(activity.getString(R.string.ES_picked_timeslot_reserved)));
        dialog().findViewById(R.id.btn_yes).performClick();
        // My schedule lists the reservation
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains("Cliff Coaster"));
        List<String> schedule = texts(v.shown("EschedulerFragment"));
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
            List<Fragment> before = v.all();
            ListView rows = v.more();
            assertEquals(5, rows.getAdapter().getCount());
            rows.performItemClick(null, pos, pos);
            waitFor(() -> v.opened(screen, before));
            assertTrue("row " + pos + " opens " + screen, v.opened(screen, before));
            v.home();
        }
    }
}
