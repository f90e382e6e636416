/*
 * Walks paired tickets through ride reservation with a Visitor while the clock is fixed at 15:10,
 * so timeslots, expiry and reminders come out the same on every run. setUp starts the app in the
 * park with storage allowed, calls allowAsked and waits until the home has loaded and the park
 * Wi-Fi reports a connection. The helpers are chained in order: pickYourOwn pairs a ticket,
 * attractions scrolls the list and taps a ride, timeslots returns that ride's slot group, reserve
 * books one slot, firstReservation opens the booking from My eScheduler and enlargedQr checks the
 * QR against its PIN. Surprise passes are opened through FragmentNavigationController, and the
 * reminder is driven through RemainingTimeService.
 */
package com.talbenia.masterapp.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.RemainingTimeService;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride reservation on the park's clock, at 15:10: picking, My eScheduler and its QR, changes, ride details, surprise passes, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class RideReservationTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        // Set before the visitor is built, so the app reads 15:10 from the start; the slot counts
        // asserted below rest on that time.
        Visitor.clockAt("15:10");
        v = new Visitor().inPark().allowingStorage().returning();
        v.start(new Intent(Intent.ACTION_MAIN));
        v.allowAsked();
        // Waits for both the loaded home and the in-park connection, so no test begins before
        // either is ready.
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The start times of the timeslots in a radio group, in order. */
    private static List<String> starts(ViewGroup slots) {
        List<String> out = new ArrayList<>();
        // Each slot's label begins with its HH:mm start, so only the first five characters are
        // kept; a label beginning "15:30" gives "15:30".
        for (int i = 0; i < slots.getChildCount(); i++) out.add(((TextView) slots.getChildAt(i)).getText().toString().substring(0, 5));
        return out;
    }

    /** Scrolls the attraction list through: the names of its rows; taps the row of the attraction named, if any. */
    private List<String> attractions(String tap) throws InterruptedException {
        // Waits until the recycler has laid out at least one row.
        waitFor(() -> v.shown("AttractionsFragment") != null && ((RecyclerView) v.shown("AttractionsFragment")
                .findViewById(R.id.rv_attractions__list)).getChildCount() > 0);
        RecyclerView list = v.shown("AttractionsFragment").findViewById(R.id.rv_attractions__list);
        List<String> names = new ArrayList<>();
        // The adapter's count includes rows that are not laid out yet, so each position is
        // scrolled to and the looper idled before its holder is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Visitor.idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A position that still has no holder is skipped, and its name is then missing from
            // the result.
            if (row == null) continue;
            names.add(((TextView) row.itemView.findViewById(R.id.txt_attraction_name_item)).getText().toString());
            // Stops at the match, so the returned list ends with the tapped name; a null tap
            // matches nothing and returns every row that was found.
            if (names.get(names.size() - 1).equals(tap)) {
                // The click goes to the row's summary container rather than to the row view
                // itself.
                row.itemView.findViewById(R.id.ll_summary_attraction__container).performClick();
                break;
            }
        }
        return names;
    }

    /** The timeslots that picking your own offers for the attraction. */
    private ViewGroup timeslots(String attraction) throws InterruptedException {
        attractions(attraction);
        // The slot group fills after the detail appears, so the wait also needs at least one child
        // in it.
        waitFor(() -> v.shown("ShowPickYourOwnDetailFragment") != null && ((ViewGroup) v.shown("ShowPickYourOwnDetailFragment")
                .findViewById(R.id.rg_add_pick_your_own_detail)).getChildCount() > 0);
        return v.shown("ShowPickYourOwnDetailFragment").findViewById(R.id.rg_add_pick_your_own_detail);
    }

    /** Picks that timeslot of the attraction shown; My eScheduler then lists the attraction. */
    private void reserve(ViewGroup slots, int slot, String attraction) throws InterruptedException {
        // Selecting the slot and then ticking the pick checkbox books it; yes in the confirmation
        // dialog moves on to My eScheduler.
        slots.getChildAt(slot).performClick();
        v.shown("ShowPickYourOwnDetailFragment").findViewById(R.id.checkbox_pick_pick_your_own_detail).performClick();
        waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.ES_picked_timeslot_reserved)));
        dialog().findViewById(R.id.btn_yes).performClick();
        // Returns only once My eScheduler lists the attraction.
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains(attraction));
    }

    /** Pairs the ticket and picks your own. */
    private void pickYourOwn(String ticket) throws InterruptedException {
        v.pair(ticket);
        // Pairing brings up the method dialog; its pick-your-own button leads to the attraction
        // list.
        v.shown("Method2DialogFragment").findViewById(R.id.btn_pick_your_own).performClick();
    }

    /** Opens the first reservation of My eScheduler; its detail's reserved panel. */
    private View firstReservation() throws InterruptedException {
        ((ViewGroup) v.shown("EschedulerFragment").findViewById(R.id.linearlayout_fragment_attractions_summary)).getChildAt(0).performClick();
        waitFor(() -> v.shown("ReservedDetailFragment") != null);
        return v.shown("ReservedDetailFragment");
    }

    /** The text that the QR image of the screen encodes. */
    private static String qr(View screen, int image) throws Exception {
        // The image must hold a BitmapDrawable; its pixels are copied into an int array row by
        // row, with the bitmap's width as the stride.
        Bitmap b = ((BitmapDrawable) ((ImageView) screen.findViewById(image)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The ZXing reader decodes the luminance built from those pixels; an unreadable code
        // throws, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Taps the detail's QR: the enlarged QR with its PIN and what it redeems; checks that the QR reads the PIN. */
    private List<String> enlargedQr() throws Exception {
        v.shown("DetailFragment").findViewById(R.id.imgbtn_pin_code_detail).performClick();
        waitFor(() -> v.shown("ShowQRFragment") != null);
        View shown = v.shown("ShowQRFragment");
        String pin = ((TextView) shown.findViewById(R.id.pin_qr_fragement)).getText().toString();
        assertFalse(pin.isEmpty());
        // The decoded text is upper-cased before it is compared, so a difference in case alone
        // does not fail the match with the PIN.
        assertEquals(pin, qr(shown, R.id.qr_img_fragement).toUpperCase());
        // All texts of the QR screen, including the redeem line that callers check.
        return texts(shown);
    }

    @Test
    public void aVisitorReservesAndReschedulesOnceOnlyTimeslotsFromNowOn() throws Exception {
        pickYourOwn("T1000001");
        ViewGroup slots = timeslots("Cliff Coaster");
        // every 30 minutes from 15:30 to the last at 20:30
        assertEquals("15:30", starts(slots).get(0));
        // From 15:30 to 20:30 every 30 minutes gives (300 / 30) + 1 = 11 slots.
        assertEquals(11, slots.getChildCount());
        reserve(slots, 0, "Cliff Coaster");
        // The booked start time appears in the schedule.
        assertTrue(texts(v.shown("EschedulerFragment")).contains("15:30"));

        // reschedule: the other timeslots from now on
        firstReservation().findViewById(R.id.btn_reschedule_detail_attraction).performClick();
        // Yes confirms the reschedule prompt.
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.shown("RescheduleDetailFragment") != null && ((ViewGroup) v.shown("RescheduleDetailFragment")
                .findViewById(R.id.rg_add_reschedul_time)).getChildCount() > 0);
        ViewGroup other = v.shown("RescheduleDetailFragment").findViewById(R.id.rg_add_reschedul_time);
        // The booked 15:30 is left out, so the choices start at 16:00 and there is one fewer of
        // them: ten.
        assertEquals("16:00", starts(other).get(0));
        assertEquals(10, other.getChildCount());
        other.getChildAt(0).performClick();
        v.shown("RescheduleDetailFragment").findViewById(R.id.btn_pick_reschedul_attraction).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        // Waits for the reschedule screen to close and the new time to show; after that, the old
        // time must be gone.
        waitFor(() -> v.shown("RescheduleDetailFragment") == null && texts(v.shown("EschedulerFragment")).contains("16:00"));
        assertFalse(texts(v.shown("EschedulerFragment")).contains("15:30"));
        // a second change is refused: the only-once notice has no way on
        firstReservation().findViewById(R.id.btn_reschedule_detail_attraction).performClick();
        assertTrue(texts(dialog()).contains(v.activity.getString(R.string.ES_reschedule_only_one)));
        // Checking not VISIBLE accepts both GONE and INVISIBLE for the no button.
        assertNotEquals(View.VISIBLE, dialog().findViewById(R.id.btn_no).getVisibility());
    }

    @Test
    public void pickYourOwnByCategoryAndMyScheduleShowsTheQr() throws Exception {
        pickYourOwn("T1000004");
        waitFor(() -> texts(v.shown("AttractionsFragment")).contains("Cliff Coaster"));
        // the category bar: Thrill off leaves the family rides and the shows
        ViewGroup categories = v.shown("AttractionsFragment").findViewById(R.id.fragement_pick_attraction_linearloyout);
        // Each category whose texts include Thrill is tapped, which turns that category off.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (texts(categories.getChildAt(i)).contains("Thrill")) categories.getChildAt(i).performClick();
        }
        // Cliff Coaster dropping out of the list shows that the filter has taken effect.
        waitFor(() -> !texts(v.shown("AttractionsFragment")).contains("Cliff Coaster"));
        // A null tap returns every remaining row, in display order.
        assertEquals(Arrays.asList("Sky Swing", "River Raft", "Lagoon Show", "Night Parade"), attractions(null));
        reserve(timeslots("Lagoon Show"), 0, "Lagoon Show");
        firstReservation();
        // One guest was picked here, so the QR redeems 1 ticket.
        assertTrue(enlargedQr().contains(v.activity.getString(R.string.ES_qr_code_can_redeem_tickets, 1)));
    }

    @Test
    public void aReservedRideIsChangedToAnotherAttraction() throws Exception {
        pickYourOwn("T1000005");
        reserve(timeslots("Cliff Coaster"), 0, "Cliff Coaster");
        // Change attraction is started from the booked ride's detail.
        firstReservation().findViewById(R.id.btn_chang_attraction_detail).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        // the attractions it can change to, then a timeslot of the one chosen
        waitFor(() -> v.shown("EschedulerFragment") == null);
        ViewGroup slots = timeslots("River Raft");
        // The first slot's start is read before booking, so it can be looked for in the schedule
        // afterwards.
        String slot = ((TextView) slots.getChildAt(0)).getText().toString().substring(0, 5);
        reserve(slots, 0, "River Raft");
        List<String> schedule = texts(v.shown("EschedulerFragment"));
        // The schedule must show the new slot and no longer list the old ride.
        assertTrue(schedule.toString(), schedule.contains(slot) && !schedule.contains("Cliff Coaster"));
    }

    @Test
    public void bestMatchGivesTheFirstTimeslotFromNowOn() throws Exception {
        // This ticket goes through best match instead of pick your own.
        v.pair("T1000002");
        v.shown("Method2DialogFragment").findViewById(R.id.btn_best_match).performClick();
        // leaving at the park's close
        waitFor(() -> v.shown("PlanToLeaveDialogFragment") != null);
        ViewGroup rows = v.shown("PlanToLeaveDialogFragment").findViewById(R.id.linearlayout_times);
        // The last row holds the latest leaving times; the scan runs from its end and taps the
        // last visible cell, skipping hidden ones.
        ViewGroup last = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        for (int i = last.getChildCount() - 1; i >= 0; i--) {
            if (last.getChildAt(i).getVisibility() == View.VISIBLE) {
                last.getChildAt(i).performClick();
                break;
            }
        }
        v.shown("PlanToLeaveDialogFragment").findViewById(R.id.btn_plan_to_leave_next).performClick();
        attractions("Cliff Coaster");
        waitFor(() -> v.shown("ShowBestMatchDetailFragment") != null);
        // Picks Cliff Coaster as a match, then the left button returns to the attraction list.
        v.shown("ShowBestMatchDetailFragment").findViewById(R.id.btn_pick_best_match).performClick();
        v.content().getView().findViewById(R.id.leftbutton).performClick();
        // Submit can be pressed only once it is enabled, so the test waits for that.
        waitFor(() -> v.shown("AttractionsFragment") != null && v.shown("AttractionsFragment").findViewById(R.id.btn_submit).isEnabled());
        v.shown("AttractionsFragment").findViewById(R.id.btn_submit).performClick();
        // one of three picked: the visitor submits anyway
        dialog().findViewById(R.id.btn_no).performClick();
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains("Cliff Coaster"));
        // With the clock at 15:10, the first slot from now on is 15:30, the same first slot that
        // pick your own offers.
        assertTrue(texts(v.shown("EschedulerFragment")).toString(), texts(v.shown("EschedulerFragment")).contains("15:30"));
    }

    /** Back from the ride's detail to the attractions. */
    private void back() throws InterruptedException {
        // The left button in the content fragment's view goes back; the wait makes sure the detail
        // is gone and the list is shown.
        v.content().getView().findViewById(R.id.leftbutton).performClick();
        waitFor(() -> v.shown("DetailFragment") == null && v.shown("AttractionsFragment") != null);
    }

    @Test
    public void aRideDetailShowsClosedAndSuspendedAndLinksToTheMapAndTheTour() throws Exception {
        pickYourOwn("T1000003");
        attractions("Canyon Train");
        waitFor(() -> v.shown("ShowInfoDetailFragment") != null);
        List<String> info = texts(v.shown("ShowInfoDetailFragment"));
        // Canyon Train is suspended: its info detail shows the suspended title and the maintenance
        // line that names it.
        assertTrue(info.toString(), info.contains(v.activity.getString(R.string.ES_SUSPENDED_Title)));
        assertTrue(info.contains(v.activity.getString(R.string.ES_ra_under_maintenance, "Canyon Train")));
        back();
        attractions("Night Parade");
        waitFor(() -> texts(v.shown("DetailFragment")).contains("Night Parade"));
        // Night Parade opens the plain detail, marked closed and showing its extra info text.
        assertEquals(v.activity.getString(R.string.ES_CLOSED), ((TextView) v.shown("DetailFragment").findViewById(R.id.txt_status)).getText().toString());
        assertEquals("Starts at dusk.", ((TextView) v.shown("DetailFragment").findViewById(R.id.show_more_info)).getText().toString());
        back();
        // the coaster has a guided tour: its detail links to the park map and to the tours
        attractions("Cliff Coaster");
        // Also waits for the tour icon to be visible, because the test taps it later.
        waitFor(() -> v.shown("ShowPickYourOwnDetailFragment") != null
                && v.shown("DetailFragment").findViewById(R.id.vgt_icon_detail).getVisibility() == View.VISIBLE);
        // The fragments present before the taps, so opened can check for a fragment that is new
        // since then.
        List<Fragment> before = v.all();
        v.shown("DetailFragment").findViewById(R.id.location_icon_detail).performClick();
        waitFor(() -> v.opened("OPParkMapFragment", before));
        assertTrue(v.opened("OPParkMapFragment", before));
        // back, and yes to leaving the map
        v.content().getView().findViewById(R.id.leftbutton).performClick();
        // The leave-map prompt is a platform AlertDialog, so its positive button is reached
        // through the shadow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The detail must be the content fragment again before its tour icon is tapped.
        waitFor(() -> v.shown("DetailFragment") != null && v.content() == v.find("DetailFragment"));
        v.shown("DetailFragment").findViewById(R.id.vgt_icon_detail).performClick();
        waitFor(() -> v.opened("VGTToursFragment", before));
        assertTrue(v.opened("VGTToursFragment", before));
    }

    /** Opens the surprise pass as its message does and taps its first attraction. */
    private void openSurprisePass(String id, String attraction) throws InterruptedException {
        ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).toSuprisePassFragment(id);
        // Waits until the list names the attraction, then clicks position 0 with no view and an id
        // of 0.
        waitFor(() -> v.shown("SurprisePassListFragment") != null && texts(v.shown("SurprisePassListFragment")).contains(attraction));
        ((ListView) v.shown("SurprisePassListFragment").findViewById(R.id.listview_surprise_pass)).performItemClick(null, 0, 0);
    }

    @Test
    public void aSurprisePassWhoseTimeHasEndedCannotBeApplied() throws Exception {
        // the raft at 14:00-14:20 has ended
        openSurprisePass("SP2", "River Raft");
        // SP2's time ended before 15:10, so a dialog says it has expired and no pass detail opens.
        waitFor(() -> texts(dialog()).contains("This Surprise Pass has expired."));
        assertTrue(texts(dialog()).contains("This Surprise Pass has expired."));
        assertNull(v.find("SurprisePassDetailFragment"));
    }

    @Test
    public void aSurprisePassIsAppliedShowsItsQrAndIsNotAppliedTwice() throws Exception {
        // the coaster at 15:00-15:20 is still on; two guests
        openSurprisePass("SP1", "Cliff Coaster");
        waitFor(() -> v.shown("SurprisePassDetailFragment") != null);
        // Two guests are chosen, so the QR later redeems 2 tickets.
        v.shown("SurprisePassDetailFragment").findViewById(R.id.rb_2_surprise_pass_detail).performClick();
        v.shown("SurprisePassDetailFragment").findViewById(R.id.checkbox_pick_surprise_pass_detail).performClick();
        waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.ES_Surprise_Pass_Successfully_Saved)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> texts(v.shown("EschedulerFragment")).contains("Cliff Coaster"));
        ((ViewGroup) v.shown("EschedulerFragment").findViewById(R.id.linearlayout_fragment_attractions_summary)).getChildAt(0).performClick();
        waitFor(() -> v.shown("DetailFragment") != null
                && v.shown("DetailFragment").findViewById(R.id.imgbtn_pin_code_detail).getVisibility() == View.VISIBLE);
        assertTrue(enlargedQr().contains(v.activity.getString(R.string.ES_qr_code_can_redeem_tickets, 2)));
        // The QR screen is closed before the pass is opened a second time.
        v.shown("ShowQRFragment").findViewById(R.id.btn_close_qr_fragement).performClick();
        // the pass again: already applied
        List<Fragment> before = v.all();
        openSurprisePass("SP1", "Cliff Coaster");
        waitFor(() -> texts(dialog()).contains("This Surprise Pass has already been applied."));
        assertTrue(texts(dialog()).contains("This Surprise Pass has already been applied."));
        // No new pass detail fragment has opened since the snapshot.
        assertFalse(v.opened("SurprisePassDetailFragment", before));
    }

    /** The reminder of the ride that the app shows, or null. */
    private static Notification reminder(String raId) {
        Context app = RuntimeEnvironment.getApplication();
        // The reminder is looked up by the ride's id as tag and 0 as id; the result is null until
        // the app posts it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(raId, 0);
    }

    @Test
    public void whenTheClockIsSetTheRideIsRemindedAndTheReminderOpensIt() throws Exception {
        pickYourOwn("T1000006");
        // Slot 1 is the second start, 16:00.
        reserve(timeslots("Sky Swing"), 1, "Sky Swing");
        assertTrue(texts(v.shown("EschedulerFragment")).contains("16:00"));
        // the clock is set to half an hour before the ride: the time-set receiver prepares the reminders
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) ;
        // The empty loop above drained earlier started services, so the next one read comes from
        // this broadcast; 15:30 is half an hour before the 16:00 ride.
        Visitor.clockAt("15:30");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Visitor.idle();
        // The service that the time-set receiver started, which must carry the prepare action.
        Intent prepare = shadowOf(app).getNextStartedService();
        assertEquals(RemainingTimeService.ACTION_PREPARE_LOCAL_PUSH, prepare.getAction());
        // Robolectric records a started service rather than running it, so the service is built
        // and started here with that intent.
        ServiceController<RemainingTimeService> service = Robolectric.buildService(RemainingTimeService.class, prepare).create().startCommand(0, 1);
        // it looks every 20 seconds
        for (int i = 0; i < 6 && reminder("RA102") == null; i++) waitFor(() -> reminder("RA102") != null);
        // The loop above waits at most six times and stops once the reminder is posted; the
        // service is destroyed after that.
        service.destroy();
        Notification reminder = reminder("RA102");
        // The reminder's text names the ride and its 16:00 start.
        assertEquals(v.activity.getString(R.string.ES_local_noti_my_schedule_message, "Sky Swing", "16:00"), shadowOf(reminder).getContentText().toString());
        // tapped from the home, which takes a tapped notification
        v.home();
        v.tap(reminder);
        // Tapping the reminder opens the reserved detail of that ride.
        waitFor(() -> v.shown("ReservedDetailFragment") != null && texts(v.shown("DetailFragment")).contains("Sky Swing"));
        assertTrue(texts(v.shown("DetailFragment")).contains("Sky Swing"));
    }
}
