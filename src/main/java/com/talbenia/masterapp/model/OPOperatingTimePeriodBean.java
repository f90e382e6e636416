/*
 * Extends a time period with an operating status and derives a weekday name and a day of month
 * from the period's date string. The date is parsed as a UTC timestamp and read in the Hong Kong
 * time zone, so both results follow Hong Kong local dates. Both methods overwrite one Calendar
 * held per instance.
 */
package com.talbenia.masterapp.model;

import android.util.Log;

import com.talbenia.masterapp.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * "_id": "57ac93124752cd0d00329435",
 * "createdAt": "2016-08-12T07:31:30.451Z",
 * "updatedAt": "2016-08-12T07:31:30.451Z",
 * "date": "2016-08-12T00:00:00.000Z",
 * "endTime": "2016-08-12T18:00:00.000Z",
 * "operatingStatus": "open",
 * "startTime": "2016-08-12T10:00:00.000Z"
 */
public class OPOperatingTimePeriodBean extends OPTimePeriodBean {
    public static final String STATUS_OPEN = "open";
    public static final String STATUS_MAINTAIN = "maintain";

    private String operatingStatus;
    private Calendar calendar;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public OPOperatingTimePeriodBean() {
        // The pattern reads 'Z' as a literal character, not as a zone, so setting GMT here is what
        // makes the timestamp parse as UTC.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
    }

    @Override
    public void setDate(String date) {
        super.setDate(date);
    }

    public String getOperatingStatus() {
        return operatingStatus;
    }

    public void setOperatingStatus(String operatingStatus) {
        this.operatingStatus = operatingStatus;
    }

    /**
     * cn and zh both use the traditional Chinese short weekday with any "週" character removed;
     * other codes get the English three-letter form. For example, 20:00 UTC is 04:00 the next day
     * in Hong Kong, so the next day's weekday is returned. A parse failure returns "".
     */
    public String getDayOfWeek() {
        String dayOfWeek = "";
        SimpleDateFormat simpleDateFormat;
        switch (Utils.getDefaultLangStr()) {
            case "cn":
            case "zh":
                simpleDateFormat = new SimpleDateFormat("E", Locale.TRADITIONAL_CHINESE);
                break;
            case "en":
            default:
                simpleDateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
                break;
        }
        try {
            calendar.setTime(sdf.parse(getDate().toString()));
            simpleDateFormat.setTimeZone(calendar.getTimeZone());
            dayOfWeek = simpleDateFormat.format(sdf.parse(getDate()));
            dayOfWeek = dayOfWeek.replace("週", "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayOfWeek;
    }

    public int getDayOfMonth() {
        try {
            Date timeDate = sdf.parse(getDate());
            calendar.setTime(timeDate);
            Log.d("", "");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, the calendar keeps its previous time, at first the moment the object
        // was created, and that day is returned.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
