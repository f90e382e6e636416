package com.talbenia.masterapp.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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
        v = new Visitor();
        activity = v.launchInPark();
        assertTrue(OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aVisitorPairsATicketAndReservesARide() throws Exception {
        v.pair("T1000001");
        // pick your own: the server's attractions, one of them, a timeslot, reserve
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
