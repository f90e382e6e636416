/*
 * Tests the notification list for its order, read state and filter. open builds a fragment whose
 * listener keeps the data of every opened message. It shows the fragment and waits until the
 * filter button is enabled and at least one row is laid out. titles and unreadDot read only the
 * RecyclerView's attached child rows, so rows scrolled out of view are missing until the list is
 * scrolled. Read state is expected to persist in a Paper book, so the test reopens the screen to
 * check that it survives.
 */
package com.talbenia.masterapp.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.masterapp.model.notification.Message;
import com.talbenia.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private FragmentActivity activity;
    /**
     * Never cleared, so entries from before a reopen stay, and index 0 is the first message opened
     * in the test.
     */
    private final List<Object> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        open();
    }

    private void open() throws Exception {
        NotificationFragment fragment = new NotificationFragment();
        fragment.setFragmentListener((f, action, data) -> opened.add(data));
        activity = ScreenHost.show(fragment);
        // Both conditions must hold: the filter button enabled and the list's first rows laid out.
        ScreenHost.waitFor(() -> activity.findViewById(R.id.top_btn).isEnabled() && titles().size() > 0);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.item_recycler_view);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // getChildCount counts only laid-out rows, not the whole adapter.
        for (int i = 0; i < list().getChildCount(); i++) {
            titles.add(((TextView) list().getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }

    private boolean unreadDot(int row) {
        // row is a position among the visible children, not an adapter position.
        return list().getChildAt(row).findViewById(R.id.red_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readMessagesGoBelowUnreadOnesAndStayReadOnTheNextVisit() throws Exception {
        // unread first, most urgent first: emergency, high, medium
        assertEquals(List.of("Ride closed", "Parade tonight", "Dining offer"), titles());
        // Row 1 is "Parade tonight", still unread.
        assertTrue(unreadDot(1));

        // Opening that row passes its Message, whose _id is expected to be "M1", and the read book
        // is then expected to hold the key "GR1".
        list().getChildAt(1).performClick();
        assertEquals("M1", ((Message) opened.get(0))._id);
        assertTrue(Paper.book("op_master_read_push_msg_id").exist("GR1"));

        // finish and open build a new activity and fragment, so the order shown next comes from
        // the stored read state.
        activity.finish();
        open();
        // The read message has left the top three, and a fourth message, "A Surprise Pass for
        // you", moves up into view.
        assertEquals(List.of("Ride closed", "Dining offer", "A Surprise Pass for you"), titles());
        assertTrue(unreadDot(0));
        // Position 3 brings the fourth row on screen, and the wait lets the layout run on the
        // looper.
        list().scrollToPosition(3);
        ScreenHost.waitFor(() -> titles().contains("Parade tonight"));
        assertEquals("Parade tonight", titles().get(titles().size() - 1));
        // The last visible row is the read message, and its red dot is no longer visible.
        assertEquals(false, unreadDot(titles().size() - 1));
    }

    @Test
    public void theFilterKeepsInParkMessagesOrOneCategory() throws Exception {
        // The filter list is found in the activity before the popup is opened, and its visibility
        // follows the filter button.
        ListView filters = (ListView) activity.findViewById(R.id.popup_filter_list_view);
        activity.findViewById(R.id.top_btn).performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        // Item position 1, with a null view, is expected to keep only "Ride closed" and to hide
        // the list as INVISIBLE rather than GONE.
        filters.performItemClick(null, 1, 1);
        ScreenHost.waitFor(() -> titles().size() == 1);
        assertEquals(List.of("Ride closed"), titles());
        assertEquals(View.INVISIBLE, filters.getVisibility());

        activity.findViewById(R.id.top_btn).performClick();
        // Item position 3 is expected to keep only "Dining offer" and to set the button label to
        // NOTIFI_TYPE + " : Offers".
        filters.performItemClick(null, 3, 3);
        ScreenHost.waitFor(() -> titles().size() == 1 && titles().get(0).equals("Dining offer"));
        assertEquals(activity.getString(R.string.NOTIFI_TYPE) + " : Offers",
                ((TextView) activity.findViewById(R.id.top_btn)).getText().toString());
    }
}
