/*
 * Exercises the park and show schedule from the left menu: the day strip, the month buttons,
 * leaving the screen before its data arrives, and the facilities under maintenance of a day. setUp
 * launches a returning visitor, opens row 15 and waits until the daily screen's date line has
 * text, then keeps that screen's view in daily. Expected date lines come from dateLine, built on
 * the Hong Kong calendar date so they follow the park's day.
 */
package com.talbenia.masterapp.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The park and show schedule of the left menu: its day strip and the facilities under maintenance of a day. */
@RunWith(RobolectricTestRunner.class)
public class ParkScheduleTest {

    private Visitor v;
    /**
     * Taken once in setUp; tests that leave and come back look the screen up again instead of
     * using it.
     */
    private View daily;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
        v.launch();
        v.menu(15);
        // Waiting for a non-empty date line, not only the screen, makes sure the day's data is in.
        waitFor(() -> v.shown("ShowScheduleDailyFragment") != null
                && ((TextView) v.shown("ShowScheduleDailyFragment").findViewById(R.id.date)).length() > 0);
        daily = v.shown("ShowScheduleDailyFragment");
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The date line of the park's day, today plus that many days. */
    private static String dateLine(int days) {
        // The day is taken in Hong Kong time and shifted by days, so dateLine(0) is the park's
        // today and dateLine(2) the day after tomorrow.
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).plusDays(days);
        // The pattern gives the day number, the full month name and the year, then a bar and the
        // weekday, in English whatever the device locale.
        return new SimpleDateFormat("d MMMM yyyy | EEEE", Locale.ENGLISH).format(Date.from(day.atStartOfDay(ZoneOffset.UTC).toInstant()));
    }

    @Test
    public void theDayStripShowsTheDayTapped() throws Exception {
        TextView date = daily.findViewById(R.id.date);
        assertEquals(dateLine(0), date.getText().toString());
        // the visitor taps the third day of the strip
        AdapterView<?> days = daily.findViewById(R.id.days);
        // The third visible child of the strip.
        View third = days.getChildAt(2);
        // The touch point is the centre of that child, in the strip's coordinates.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point are dispatched to the strip as a tap.
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(dateLine(2), date.getText().toString());
    }

    @Test
    public void backFromTheFacilitiesTheNextMonthStillReachesTheDayStrip() throws Exception {
        daily.findViewById(R.id.facilities).performClick();
        waitFor(() -> v.shown("ShowScheduleFacilitiesFragment") != null);
        v.activity.onBackPressed();
        waitFor(() -> v.shown("ShowScheduleDailyFragment") != null);
        v.shown("ShowScheduleFragment").findViewById(R.id.nextmonth).performClick();
        // the server gives the park's next 31 days: the strip moves to the next month's first day when they reach it
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Hong_Kong"));
        // Days from today to the first of next month: on the 15th of a 30-day month, 16; on the
        // 1st of a 31-day month, 31.
        int toNextMonth = (int) ChronoUnit.DAYS.between(today, today.withDayOfMonth(1).plusMonths(1));
        TextView date = v.shown("ShowScheduleDailyFragment").findViewById(R.id.date);
        // Up to 30 days ahead falls within the 31 days given, positions 0 to 30, so the strip
        // lands there; at 31 it is past them and the line stays on today.
        assertEquals(dateLine(toNextMonth <= 30 ? toNextMonth : 0), date.getText().toString());
        // the browsed month outlives the screen: back to this one
        v.shown("ShowScheduleFragment").findViewById(R.id.premonth).performClick();
    }

    @Test
    public void leftBeforeItsScheduleCameTheScreenGivesWayToTheNext() throws Exception {
        // News is opened first so there is a screen to come back to.
        v.menuLabelled(R.string.MenuItem_News);
        waitFor(() -> v.shown("NewsFragment") != null);
        // opened again and left at once, its reply still on the way
        v.menu(15);
        // Runs the menu's transaction at once, so the schedule screen is added and then replaced
        // while its reply is still on the way.
        v.activity.getSupportFragmentManager().executePendingTransactions();
        v.menuLabelled(R.string.MenuItem_News);
        v.activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> false);
        assertTrue(v.shown("NewsFragment") != null);
    }

    @Test
    public void facilitiesUnderMaintenanceLeadToTheirAttraction() throws Exception {
        daily.findViewById(R.id.facilities).performClick();
        waitFor(() -> v.shown("ShowScheduleFacilitiesFragment") != null
                && rows(v.shown("ShowScheduleFacilitiesFragment").findViewById(R.id.listview)).contains("Ferris Wheel"));
        ListView facilities = v.shown("ShowScheduleFacilitiesFragment").findViewById(R.id.listview);
        List<String> rows = rows(facilities);
        // Two rows, the second ending with its hours in parentheses.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(1).endsWith("(10:00 am - 6:00 pm)"));
        tap(facilities, "Ferris Wheel");
        // The attraction's area line is waited for, as it arrives with the detail.
        waitFor(() -> texts(v.shown("AttractionDetailFragment")).contains("Waterfront | Harbour Town"));
        assertTrue(texts(v.shown("AttractionDetailFragment")).contains("Ferris Wheel"));
    }
}
