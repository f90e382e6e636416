package com.talbenia.masterapp.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ride reservation on the park's clock, at 15:10: timeslots and surprise passes from now on. */
@RunWith(RobolectricTestRunner.class)
public class RideReservationTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        Visitor.clockAt("15:10");
        v = new Visitor().inPark().allowingStorage().returning();
        v.start(new Intent(Intent.ACTION_MAIN));
        v.allowAsked();
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The start times of the timeslots in a radio group, in order. */
    private static List<String> starts(ViewGroup slots) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < slots.getChildCount(); i++) out.add(((TextView) slots.getChildAt(i)).getText().toString().substring(0, 5));
        return out;
    }

    /** Scrolls the attraction list to the attraction and taps its row. */
    private void openAttraction(String name) throws InterruptedException {
        waitFor(() -> texts(v.shown("AttractionsFragment")).contains("Cliff Coaster"));
        RecyclerView list = v.shown("AttractionsFragment").findViewById(R.id.rv_attractions__list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Visitor.idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).contains(name)) {
                row.itemView.findViewById(R.id.ll_summary_attraction__container).performClick();
                return;
            }
        }
    }

    @Test
    public void aVisitorReservesAndReschedulesOnlyTimeslotsFromNowOn() throws Exception {
        v.pair("T1000001");
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        openAttraction("Cliff Coaster");
        waitFor(() -> v.shown("ShowPickYourOwnDetailFragment") != null && ((ViewGroup) v.shown("ShowPickYourOwnDetailFragment")
                .findViewById(R.id.rg_add_pick_your_own_detail)).getChildCount() > 0);
        ViewGroup slots = v.shown("ShowPickYourOwnDetailFragment").findViewById(R.id.rg_add_pick_your_own_detail);
        // every 30 minutes from 15:30 to the last at 20:30
        assertEquals("15:30", starts(slots).get(0));
        assertEquals(11, slots.getChildCount());
        slots.getChildAt(0).performClick();
        v.shown("ShowPickYourOwnDetailFragment").findViewById(R.id.checkbox_pick_pick_your_own_detail).performClick();
        waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.ES_picked_timeslot_reserved)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains("Cliff Coaster"));
        assertTrue(texts(v.shown("EschedulerFragment")).contains("15:30"));

        // reschedule: the other timeslots from now on
        ((ViewGroup) v.shown("EschedulerFragment").findViewById(R.id.linearlayout_fragment_attractions_summary)).getChildAt(0).performClick();
        waitFor(() -> v.shown("ReservedDetailFragment") != null);
        v.shown("ReservedDetailFragment").findViewById(R.id.btn_reschedule_detail_attraction).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.shown("RescheduleDetailFragment") != null && ((ViewGroup) v.shown("RescheduleDetailFragment")
                .findViewById(R.id.rg_add_reschedul_time)).getChildCount() > 0);
        ViewGroup other = v.shown("RescheduleDetailFragment").findViewById(R.id.rg_add_reschedul_time);
        assertEquals("16:00", starts(other).get(0));
        assertEquals(10, other.getChildCount());
    }

    @Test
    public void bestMatchGivesTheFirstTimeslotFromNowOn() throws Exception {
        v.pair("T1000002");
        v.shown("Method2DialogFragment").findViewById(R.id.btn_best_match).performClick();
        // leaving at the park's close
        waitFor(() -> v.shown("PlanToLeaveDialogFragment") != null);
        ViewGroup rows = v.shown("PlanToLeaveDialogFragment").findViewById(R.id.linearlayout_times);
        ViewGroup last = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        for (int i = last.getChildCount() - 1; i >= 0; i--) {
            if (last.getChildAt(i).getVisibility() == View.VISIBLE) {
                last.getChildAt(i).performClick();
                break;
            }
        }
        v.shown("PlanToLeaveDialogFragment").findViewById(R.id.btn_plan_to_leave_next).performClick();
        openAttraction("Cliff Coaster");
        waitFor(() -> v.shown("ShowBestMatchDetailFragment") != null);
        v.shown("ShowBestMatchDetailFragment").findViewById(R.id.btn_pick_best_match).performClick();
        v.content().getView().findViewById(R.id.leftbutton).performClick();
        waitFor(() -> v.shown("AttractionsFragment") != null && v.shown("AttractionsFragment").findViewById(R.id.btn_submit).isEnabled());
        v.shown("AttractionsFragment").findViewById(R.id.btn_submit).performClick();
        // one of three picked: the visitor submits anyway
        dialog().findViewById(R.id.btn_no).performClick();
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains("Cliff Coaster"));
        assertTrue(texts(v.shown("EschedulerFragment")).toString(), texts(v.shown("EschedulerFragment")).contains("15:30"));
    }

    @Test
    public void aSuspendedRideShowsItsStatus() throws Exception {
        v.pair("T1000003");
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
        openAttraction("Canyon Train");
        waitFor(() -> v.shown("ShowInfoDetailFragment") != null);
        List<String> info = texts(v.shown("ShowInfoDetailFragment"));
        assertTrue(info.toString(), info.contains(v.activity.getString(R.string.ES_SUSPENDED_Title)));
        assertTrue(info.contains(v.activity.getString(R.string.ES_ra_under_maintenance, "Canyon Train")));
    }

    @Test
    public void aSurprisePassWhoseTimeHasEndedCannotBeApplied() throws Exception {
        FragmentNavigationController fnc = (FragmentNavigationController) FragmentNavigationController.INSTANCE();
        // the raft at 14:00-14:20 has ended
        fnc.toSuprisePassFragment("SP2");
        waitFor(() -> v.shown("SurprisePassListFragment") != null && texts(v.shown("SurprisePassListFragment")).contains("River Raft"));
        ((ListView) v.shown("SurprisePassListFragment").findViewById(R.id.listview_surprise_pass)).performItemClick(null, 0, 0);
        waitFor(() -> texts(dialog()).contains("This Surprise Pass has expired."));
        assertTrue(texts(dialog()).contains("This Surprise Pass has expired."));
        assertNull(v.find("SurprisePassDetailFragment"));
        dialog().findViewById(R.id.btn_yes).performClick();
        // the coaster at 15:00-15:20 is still on
        fnc.toSuprisePassFragment("SP1");
        waitFor(() -> v.shown("SurprisePassListFragment") != null && texts(v.shown("SurprisePassListFragment")).contains("Cliff Coaster"));
        ((ListView) v.shown("SurprisePassListFragment").findViewById(R.id.listview_surprise_pass)).performItemClick(null, 0, 0);
        waitFor(() -> v.shown("SurprisePassDetailFragment") != null);
        assertNotNull(v.shown("SurprisePassDetailFragment"));
    }
}
