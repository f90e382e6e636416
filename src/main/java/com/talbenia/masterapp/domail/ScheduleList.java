/*
 * Models schedule data as parsed objects: a banner image reference and a list of daily Schedule
 * entries with opening hours, closing details and notices. Each Schedule parses its date string
 * once into a cached Date. Day, month, year and weekday names are then derived from that Date
 * through Calendar, using the shared month and weekday name arrays. A static helper scans
 * ShowSchedule entries for the first date falling in a given month.
 */
package com.talbenia.masterapp.domail;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Getter
public class ScheduleList {
    @NoArgsConstructor
    static public class Opening_hour {
        private String start;
        private String end;
        public String date;

        /**
         * Joins start and end with " - "; a missing value prints as null.
         */
        public String getOpening_hours() {
            return start + " - " + end;
        }

    }

    @NoArgsConstructor
    static public class Schedule {
        private String _id;
        private String date;
        @Getter
        private Opening_hour opening_hour;

        @Getter
        private String summit_close;
        @Getter
        private String car_park_openning_hour;
        @Getter
        private ArrayList<String> notices;

        /**
         * Cache of the parsed date, filled on the first successful getDate call and reused
         * afterwards.
         */
        private Date dateDay;

        /**
         * Requires opening_hour to be non-null.
         */
        public String getOpening_hours() {
            return opening_hour.getOpening_hours();
        }

        public int getNoticesSize() {
            return notices.size();
        }

        /**
         * Raw date text, with null turned into an empty string.
         */
        public String getDateSring() {
            return date == null? "" : date;
        }

        /**
         * Only the first ten characters are parsed as yyyy-MM-dd, so any time part after them is
         * ignored. A string shorter than ten characters or not in that form is caught, logged and
         * gives null; the cache then stays null, so the parse is retried on each call.
         */
        public Date getDate() {
            if(date == null)
                return null;
            String pattern = "yyyy-MM-dd";
            try {
                if(dateDay == null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                    dateDay = dateFormat.parse(date.substring(0,10));
                }
            } catch (Exception e) {
                Log.e("ADS Schedule", e.toString());
                dateDay = null;
            }

            return dateDay;
        }

        /**
         * Compares against a 1-based month: Calendar.MONTH is 0-based, so March is 2 inside
         * Calendar and matches month 3 here. A missing or unparseable date never matches.
         */
        public boolean in(int month, int year) {
            if(getDate() == null)
                return false;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            if (calendar.get(Calendar.YEAR) != year)
                return false;
            int m = calendar.get(Calendar.MONTH) + 1;
            return m == month;
        }

        /**
         * Returns 0 when there is no date, a value no real day of the month takes.
         */
        public int getDay() {
            if(getDate() == null)
                return 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            return calendar.get(Calendar.DATE);

        }

        /**
         * 1-based month, or 0 without a date.
         */
        public int getMonth() {
            if(getDate() == null)
                return 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            return calendar.get(Calendar.MONTH) + 1;

        }

        public int getYear() {
            if(getDate() == null)
                return 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            return calendar.get(Calendar.YEAR);

        }

        /**
         * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
         * weekShort, which starts at SUN.
         */
        public String getWeekShort() {
            if(getDate() == null)
                return "";
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            return weekShort[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        public String getWeek() {
            if(getDate() == null)
                return "";
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            return weekLong[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        /**
         * Indexes monthShort directly with the 0-based Calendar month, so no adjustment is needed
         * here, unlike getMonth.
         */
        public String getMonthString() {
            if(getDate() == null)
                return "";
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            return monthShort[calendar.get(Calendar.MONTH)];
        }

        @Override
        public String toString() {
            return "Schedule{date = " + date
                    + ", opening_hour = " + opening_hour.getOpening_hours()
                    + ", summit_close = " + summit_close
                    + ", car_park_openning_hour = " + car_park_openning_hour
                    + ", notices = " + notices.toString() + "}";
        }

    } //Schedule

    @NoArgsConstructor
    static public class Banner {
        private String filename;
        private String path;

        /**
         * Joins path and filename with a slash; neither is checked for null.
         */
        public String getUrl() {
            return path + "/" + filename;
        }
    } //Banner

    private Banner banner;
    private ArrayList<Schedule> schedule_list;

    /**
     * Requires banner to be non-null.
     */
    public String getBannerUrl() {
        return banner.getUrl();
    }

    /**
     * Holds full month names indexed 0 to 11, shared by getMonthString and getMonth(int).
     */
    private static String[] monthShort = new String[] {
            "January","February","March","April","May","June","July",
            "August","September","October","November","December"
    };

    /**
     * Takes a 1-based month: 1 gives January, 12 gives December, and anything outside 1 to 12
     * gives an empty string.
     */
    static public String getMonth(int month) {
        if(month < 1 || month > 12)
            return "";
        return monthShort[month-1];
    }

    private static String[] weekLong = new String[] {
            "Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday",
    };

    private static String[] weekShort = new String[] {
            "SUN","MON","TUE","WED","THU","FRI","SAT",
    };

    /**
     * Returns the first schedule date whose month equals month, in list order and regardless of
     * year. Entries that fail to parse are skipped, and when none matches the current time is
     * returned.
     */
    static public Date searchDateForMonth(int month, ArrayList<ShowSchedule.Schedule> searchArea) {
        Calendar calendar = new GregorianCalendar();
        // The trailing Z is matched as a literal character, so the time is read in the device's
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        for(ShowSchedule.Schedule s :searchArea) {
            String dStr = s.getDateString();
            try {
                Date date = dateFormat.parse(dStr);
                calendar.setTime(date);
                int m = calendar.get(Calendar.MONTH)+1;
                if(m == month)
                    return date;
            } catch (ParseException e) {
                continue;
            }
        }
        return new Date();

    }

}
