/*
 * Runs network.ApiImpl calls against the server set up for the tests. Answer captures the one
 * callback a call makes. await idles the main looper until that callback has run, and ok or failed
 * then asserts which kind it was. setUp sets the clock and the contexts, clears the paired code
 * and builds a new ApiImpl on a set-up activity. pair confirms tickets and stores the returned
 * code in DataManager, which later calls in the same test depend on.
 */
package com.talbenia.opeschedulerlib;

import android.app.Activity;
import android.app.Application;

import com.talbenia.DataManager;
import com.talbenia.masterapp.activity.Visitor;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.MatchTicketResponse;
import com.talbenia.opeschedulerlib.domain.PairticketList;
import com.talbenia.opeschedulerlib.domain.PassUsageResponse;
import com.talbenia.opeschedulerlib.domain.RAListResponse;
import com.talbenia.opeschedulerlib.domain.RATimeslotPickYourOwnResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** network.ApiImpl against the replacement server: pairing, reserving, rescheduling. */
@RunWith(RobolectricTestRunner.class)
public class ApiImplTest {
    /**
     * Built anew for each test in setUp.
     */
    private ApiImpl api;

    /** What one call answered: the success object, or the failure's status and error. */
    static class Answer<T> implements ApiCallBackListener<T> {
        /**
         * Set by either callback, so await can stop as soon as anything arrives.
         */
        boolean done;
        T result;
        String status;
        ErrorEntity error;

        @Override
        public void onSuccess(T successObject) {
            result = successObject;
            done = true;
        }

        @Override
        public void onFailure(String errorMessage, ErrorEntity errorEntity) {
            status = errorMessage;
            error = errorEntity;
            done = true;
        }

        Answer<T> await() throws InterruptedException {
            // Up to 500 rounds of idling plus a 20 ms sleep, about ten seconds, ending early once
            // done is set.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A call that never called back fails here, not with a null result further on.
            assertTrue("no answer", done);
            return this;
        }

        T ok() throws InterruptedException {
            await();
            // onSuccess never sets status, so null status means no failure arrived. result itself
            // may still be null.
            assertEquals(null, status);
            return result;
        }

        ErrorEntity failed() throws InterruptedException {
            await();
            // Every failure these tests expect reports the message "fail", and its detail is in
            // the ErrorEntity.
            assertEquals("fail", status);
            return error;
        }
    }

    @Before
    public void setUp() throws Exception {
        // during the park's hours, when timeslots are left
        Visitor.clockAt("12:00");
        server.RunSetting.apply();
        Application app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().setContext(app);
        DeviceUtils.setContext(app);
        // Cleared for each test so that a code stored by an earlier test's pairing is not sent.
        DataManager.getInstance().setPairedCode(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new ApiImpl(activity);
    }

    private String pair(String... tickets) throws InterruptedException {
        Answer<MatchTicketResponse> confirm = new Answer<>();
        // The API takes an ArrayList, so the varargs are copied into a resizable list.
        api.confirmAndSubmitTicketPairing(new ArrayList<>(Arrays.asList(tickets)), confirm);
        String code = confirm.ok().getPaired_code();
        // Stored so that later calls carry this code in the device data.
        DataManager.getInstance().setPairedCode(code);
        return code;
    }

    @Test
    public void pairing() throws Exception {
        Answer<MatchTicketResponse> valid = new Answer<>();
        // One known ticket, with one valid ticket expected back.
        api.batchTicketValidation(new ArrayList<>(Arrays.asList("T1000001")), valid);
        assertEquals(1, valid.ok().getValid_tickets().size());

        Answer<MatchTicketResponse> notToday = new Answer<>();
        api.batchTicketValidation(new ArrayList<>(Arrays.asList("T2000001")), notToday);
        // Ticket T2000001 is expected to be refused with code 1003.
        assertEquals("1003", notToday.failed().getCode());

        Answer<MatchTicketResponse> withUnknown = new Answer<>();
        // One unknown ticket makes the whole confirm fail, and the error lists only that ticket.
        api.confirmAndSubmitTicketPairing(new ArrayList<>(Arrays.asList("T1000001", "X0000009")), withUnknown);
        ErrorEntity error = withUnknown.failed();
        assertEquals(1, error.getTickets().size());
        assertEquals("X0000009", error.getTickets().get(0).getTicket_id());

        // the device data (paired_code among it) reaches the server through FacebookSdk's context
        pair("T1000001", "T1000002");
        Answer<PairticketList> paired = new Answer<>();
        api.getPairedTicketsList(paired);
        // Index 1 is the second ticket, so the list is expected in pairing order.
        assertEquals("T1000002", paired.ok().getTickets().get(1).getTicket_id());

        // once unpaired, the code the device still holds is answered with 1001 (back to pairing)
        Answer<ApiResponse> unpair = new Answer<>();
        // The unpair succeeds, but the device keeps the code in DataManager because nothing here
        // clears it.
        api.unpairAllTickets(unpair);
        unpair.ok();
        Answer<PassUsageResponse> usage = new Answer<>();
        api.getPassUsage(usage);
        assertEquals("1001", usage.failed().getCode());
    }

    @Test
    public void reserving() throws Exception {
        // Three tickets, which the final RA103 case depends on.
        pair("T1000003", "T1000004", "T1000005");
        Answer<RATimeslotPickYourOwnResponse> slots = new Answer<>();
        api.retrieveRATimeslotPickYourOwn("RA102", slots);
        // The first offered slot is used for both reservations.
        AttractionData.AttractionTime slot = slots.ok().getTimeslot_list().get(0);

        Answer<ApiResponse> reserve = new Answer<>();
        api.reserveTimeslotPickYourOwn("RA102", slot.getStartTime(), reserve);
        reserve.ok();

        Answer<RAListResponse> list = new Answer<>();
        api.retrieveRAList(list);
        // Only the RA102 entry is checked: its status and the start of its first reserved time.
        for (AttractionData ra : list.ok().getR_aLists()) {
            if (ra.getRa_id().equals("RA102")) {
                assertEquals("reserved", ra.getReserve_status());
                assertEquals(slot.getStartTime(), ra.getReserved_time().get(0).getStartTime());
            }
        }
        Answer<PassUsageResponse> usage = new Answer<>();
        api.getPassUsage(usage);
        // After one reservation the used quota is expected to be the string "1".
        assertEquals("1", usage.ok().getUsed_quota());

        // three guests don't fit the raft's two seats
        Answer<ApiResponse> full = new Answer<>();
        // The same start time on RA103 is expected to fail with 2006.
        api.reserveTimeslotPickYourOwn("RA103", slot.getStartTime(), full);
        assertEquals("2006", full.failed().getCode());
    }

}
