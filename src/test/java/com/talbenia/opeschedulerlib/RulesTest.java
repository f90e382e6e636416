package com.talbenia.opeschedulerlib;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.domain.RemainingTimeCountDown;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opeschedulerlib.utils.TimeCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The time rules of the reservations: time left to an "HH:mm" of today, and the countdown label.
 * TimeCalculator reads the clock Robolectric keeps (its package is instrumented): 10:00:30 today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talbenia.opeschedulerlib.utils")
public class RulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GregorianCalendar today = new GregorianCalendar();
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(today.get(GregorianCalendar.YEAR),
                today.get(GregorianCalendar.MONTH), today.get(GregorianCalendar.DAY_OF_MONTH), 10, 0, 30).getTimeInMillis());
    }

    @Test
    public void timeCalculation() throws Exception {
        assertEquals(90 * 60000 + 30000, TimeCalculator.getRemainingTime("11:31"));
        // a started minute counts whole; 60 minutes make an hour
        assertArrayEquals(new int[]{1, 31}, TimeCalculator.getgetRemainingTimeFormat("11:31"));
        assertArrayEquals(new int[]{1, 0}, TimeCalculator.getgetRemainingTimeFormat("11:00"));
        assertArrayEquals(new int[]{0, 1}, TimeCalculator.getgetRemainingTimeFormat("10:01"));
    }

    @Test
    public void remainingTimeCountdown() {
        // a reserved row of My eScheduler: time left to the start while the end is far
        TextView row = new TextView(context);
        CommonUtils.setRemainingTime(context, row, "11:31", "11:51");
        shadowOf(getMainLooper()).idle();
        assertEquals("1 hr 31 mins later", row.getText().toString());

        TextView time = new TextView(context);
        TextView status = new TextView(context);
        RemainingTimeCountDown countDown = new RemainingTimeCountDown(context, time, status, 0, "10:45");
        countDown.onTick(21 * 60000);
        assertEquals("45 mins later", time.getText().toString());
        countDown = new RemainingTimeCountDown(context, time, status, 0, "10:01");
        countDown.onTick(21 * 60000);
        assertEquals("Less than 1 min", time.getText().toString());
        // within 20 minutes of the end the attraction is available, then expired
        countDown.onTick(20 * 60000);
        assertEquals("Available", time.getText().toString());
        countDown.onFinish();
        assertEquals("Expired", status.getText().toString());
        assertEquals(View.GONE, time.getVisibility());
    }
}
