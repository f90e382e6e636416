/*
 * Checks that the schedule's month label steps only through months that contain one of the next 31
 * days. The test first builds the distinct "MMMM yyyy" labels for 31 days from today in GMT+8. It
 * then shows the screen, waits for the label and presses previous and next. A press beyond either
 * end is expected to leave the label unchanged.
 */
package com.talbenia.masterapp.fragement;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleFragment;
import com.talbenia.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ShowScheduleFragmentTest {

    @Test
    public void theMonthStepsOnlyThroughMonthsThatHaveSchedules() throws Exception {
        server.RunSetting.apply();
        // The image loader singleton is initialised before the screen is shown.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // the server gives the park's next 31 days
        SimpleDateFormat label = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        // Labels are computed in the GMT+8 zone so that a month boundary falls on the same day as
        // the schedule's.
        TimeZone park = TimeZone.getTimeZone("GMT+8");
        label.setTimeZone(park);
        Calendar day = new GregorianCalendar(park);
        List<String> months = new ArrayList<>();
        // Labels are collected in calendar order. For example, starting on 20 March gives March
        // then April, and starting on 1 March gives March alone, because the 31st day is 31 March.
        for (int i = 0; i < 31; i++) {
            // The contains check keeps each month once, at the day it first appears.
            if (!months.contains(label.format(day.getTime()))) {
                months.add(label.format(day.getTime()));
            }
            day.add(Calendar.DATE, 1);
        }

        FragmentActivity activity = ScreenHost.show(new ShowScheduleFragment());
        TextView month = (TextView) activity.findViewById(R.id.monthly);
        // The label stays empty until the schedule arrives on the main looper.
        ScreenHost.waitFor(() -> month.getText().length() > 0);
        assertEquals(months.get(0), month.getText().toString());

        // At the first month, previous is expected to do nothing.
        activity.findViewById(R.id.premonth).performClick();
        assertEquals(months.get(0), month.getText().toString());
        for (int i = 1; i < months.size(); i++) {
            activity.findViewById(R.id.nextmonth).performClick();
            assertEquals(months.get(i), month.getText().toString());
        }
        // At the last month, next is expected to do nothing.
        activity.findViewById(R.id.nextmonth).performClick();
        assertEquals(months.get(months.size() - 1), month.getText().toString());
        for (int i = months.size() - 2; i >= 0; i--) {
            activity.findViewById(R.id.premonth).performClick();
            assertEquals(months.get(i), month.getText().toString());
        }
    }
}
