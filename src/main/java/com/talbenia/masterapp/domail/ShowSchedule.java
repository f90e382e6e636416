/*
 * Models a park schedule payload made of a list of daily Schedule entries, an optional banner and
 * a list of Notice entries. Each Schedule, and each nested ZoneOperatingHour, keeps its date as
 * text and parses it on first use. The parse reads the trailing Z as GMT and caches the result in
 * dateDay. All calendar getters then read that cached instant in GMT+8. Time-of-day strings are
 * shown through Utils.standardTimeFormat, with a substring fallback for opening hours. Notices are
 * filtered per date by Notice.inDate, which parses and shifts its bounds once and caches them.
 */
package com.talbenia.masterapp.domail;

import android.util.Log;

import com.talbenia.masterapp.domain.FunctionEntity;
import com.talbenia.masterapp.model.OPNameBean;
import com.talbenia.masterapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ShowSchedule {

    private ArrayList<Schedule> parkOperatingHour;
    private BannereInfo bannerInfo;
    /**
     * Ordered from Sunday because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday;
     * getWeek and getWeekShort subtract one to index here.
     */
    private static  String[] weekLong = {
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
    };
    private static  String[] weekShort = {
            "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"
    };

    private static String[] monthLong = {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
    };

    /**
     * Takes a 1-based month, so 3 gives "March"; 0, 13 or any other value outside 1..12 gives an
     * empty string rather than an index error.
     */
    public static String getMonth(int month){
        if (month >= 1 && month <= 12) {
            return monthLong[month - 1];
        }
        return "";
    }

    public static class Banner{
        private String path;
        private String filename;

        /**
         * Joins the two parts with a slash; a null part is concatenated as the text "null" rather
         * than throwing.
         */
        public String getUrl(){
            return path+"/"+filename;
        }
    }

    public static class BannereInfo {
        private Banner banner;

        /**
         * Returns an empty string when no banner is set, so getBannerInfoUrl can hand callers a
         * non-null value.
         */
        public String getBannerUrl() {
            if (banner != null) {

                return banner.getUrl();
            }
            return "";
        }
    }

    /**
     * Orders schedules by their parsed instant, oldest first. A schedule whose date is missing or
     * unparseable yields null from getDate, and compare then throws NullPointerException.
     */
    public static class ScheduleComparator implements Comparator<Schedule> {

        @Override
        public int compare(Schedule lhs, Schedule rhs) {

            return lhs.getDate().compareTo(rhs.getDate());
        }

    }

    /**
     * One day of park hours. The date text is parsed on demand by getDate, while the hour fields
     * stay as raw strings and are formatted only when their getters are called.
     */
    public static class Schedule{
        @Override
        public String toString() {
            return "Schedule{" +
                    "_id='" + _id + '\'' +
                    ", date='" + date + '\'' +
                    ", dateDay=" + dateDay +
                    ", openingHour='" + openingHour + '\'' +
                    ", closingHour='" + closingHour + '\'' +
                    ", summitClose='" + summitClose + '\'' +
                    ", carParkClosingHour='" + carParkClosingHour + '\'' +
                    ", carParkOpeningHour='" + carParkOpeningHour + '\'' +
                    ", zoneOperatingHour=" + zoneOperatingHour +
                    ", functionEntityOperatingHour=" + functionEntityOperatingHour +
                    '}';
        }

        private String _id;
        private String date;
        private Date dateDay;
        private String openingHour;
        private String closingHour;
        private String summitClose;
        private String carParkClosingHour;
        private String carParkOpeningHour;
        private ArrayList<ZoneOperatingHour> zoneOperatingHour;
        private ArrayList<FunctionEntity.DataEntity> functionEntityOperatingHour;

        public String getDateString(){
            if (date == null)
                return "";
            return date;
        }

        /**
         * Parses the date text the first time and caches it in dateDay. The pattern treats Z as a
         * literal, so setting GMT is what makes the text read as UTC: a value ending
         * T16:00:00.000Z is 16:00 UTC, which the GMT+8 getters see as midnight of the next day. A
         * null date returns null even when dateDay was set. On a parse failure the error is
         * logged, dateDay stays null and the next call parses again.
         */
        public Date getDate() {
            if (date == null)
                return null;
            try {
                if (dateDay == null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    dateDay = format.parse(date);
                }
            } catch (Exception ex) {
                Log.e("ADS Schedule", ex.toString());
                dateDay = null;
            }

            return dateDay;
        }

        /**
         * Formats both times through Utils.standardTimeFormat. If that throws, it falls back to
         * characters 11 to 15 of each raw string, so a value ending T09:30:00.000Z shows as 09:30
         * with no time-zone shift. A null or shorter string makes the fallback itself throw out of
         * this method.
         */
        public String getOpenHours() {
            String openH;

            try {
                openH = Utils.standardTimeFormat(openingHour) + " - " + Utils.standardTimeFormat(closingHour);

            } catch (Exception ex) {
                Log.i("ADS ", "getOpenHours() " + ex.toString());
                openH = openingHour.substring(11, 16) + " - " + closingHour.substring(11, 16);
            }

            return openH;
        }

        /**
         * Unlike getOpenHours there is no substring fallback: any failure returns null, so callers
         * must check before displaying.
         */
        public String getCarParkOpenHours() {
            try {
                return Utils.standardTimeFormat(carParkOpeningHour) + " - " + Utils.standardTimeFormat(carParkClosingHour);

            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Returns null whenever formatting throws, so callers must check before displaying.
         */
        public String getSummitClose() {
            try {
                return Utils.standardTimeFormat(summitClose);

            } catch (Exception ex) {

                return null;
            }
        }


        /**
         * Expects a 1-based month and a full year. Calendar.MONTH is 0-based, hence the +1, so
         * with m=3 and a matching year a March date in GMT+8 returns true. A missing or
         * unparseable date returns false.
         */
        public boolean in(int m, int y) {
            Date date = getDate();

            if (date == null)
                return false;

            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            // The second getDate call returns the cached dateDay, so it does not parse again.
            cal.setTimeInMillis(getDate().getTime());
            // Logs the 0-based month, so March appears as 2.
            Log.i("ADS SCHEDULE", cal.get(Calendar.MONTH) + " " + cal.get(Calendar.YEAR));

            if (cal.get(Calendar.YEAR) != y){
                return false;
            }

            if (cal.get(Calendar.MONTH) + 1 == m) {
                return true;
            }
            return false;
        }

        /**
         * Day of month in GMT+8, or 0 when there is no usable date; DAY_OF_MONTH starts at 1, so 0
         * marks the missing case.
         */
        public int getDay() {
            Date date = getDate();
            if (date == null)
                return 0;

            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(getDate().getTime());

            return cal.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Returns 1 to 12, or 0 for no usable date, matching the range the static getMonth(int)
         * accepts.
         */
        public int getMonth() {
            Date date = getDate();
            if (date == null)
                return 0;

            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(getDate().getTime());

            return cal.get(Calendar.MONTH) + 1;
        }

        /**
         * Year in GMT+8, which differs from the UTC year for instants from 16:00 UTC on the last
         * day of the year.
         */
        public int getYear() {
            Date date = getDate();
            if (date == null)
                return 0;

            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(getDate().getTime());

            return cal.get(Calendar.YEAR);
        }

        /**
         * Three-letter upper-case day name in GMT+8, or an empty string when there is no usable
         * date.
         */
        public String getWeekShort() {
            Date date = getDate();
            if (date == null)
                return "";

            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(getDate().getTime());

            return weekShort[cal.get(Calendar.DAY_OF_WEEK) - 1];
        }

        public String getWeek() {
            Date date = getDate();
            if (date == null)
                return "";

            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(getDate().getTime());
            return weekLong[cal.get(Calendar.DAY_OF_WEEK) - 1];
        }

        public String getMonthString() {
            Date date = getDate();
            if (date == null)
                return "";
            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(getDate().getTime());

            // Calendar.MONTH is already 0-based, so it indexes monthLong directly with no
            // subtraction, unlike the static getMonth.
            return monthLong[cal.get(Calendar.MONTH)];
        }

        /**
         * Picks the pattern from Utils.getDefaultLangStr: "zh" and "cn" both use the Taiwan locale
         * with year-month-day order, and every other value uses English day-month-year order.
         * There is no null guard, so this requires a parseable date.
         */
        public String getDailyDateString(){
            SimpleDateFormat format;

            switch (Utils.getDefaultLangStr()) {
                case "zh":
                case "cn":
                    format = new SimpleDateFormat("yyyy年M月d日 | EEEE", Locale.TAIWAN);

                    break;

                case "en":
                default:
                    format = new SimpleDateFormat("d MMMM yyyy | EEEE", Locale.ENGLISH);
            }


            // The formatter uses GMT+8, like the other getters, so the day shown matches getDay().
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return format.format(getDate());
        }



        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Does not clear dateDay, so a date cached from earlier text keeps being returned after
         * the text changes.
         */
        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Presets the cache read by getDate; while date is non-null, getDate returns this value
         * without parsing the text.
         */
        public void setDateDay(Date dateDay) {
            this.dateDay = dateDay;
        }

        public void setOpeningHour(String openingHour) {
            this.openingHour = openingHour;
        }

        public void setClosingHour(String closingHour) {
            this.closingHour = closingHour;
        }

        public void setSummitClose(String summitClose) {
            this.summitClose = summitClose;
        }

        public void setCarParkClosingHour(String carParkClosingHour) {
            this.carParkClosingHour = carParkClosingHour;
        }

        public void setCarParkOpeningHour(String carParkOpeningHour) {
            this.carParkOpeningHour = carParkOpeningHour;
        }

        public void setZoneOperatingHour(ArrayList<ZoneOperatingHour> zoneOperatingHour) {
            this.zoneOperatingHour = zoneOperatingHour;
        }

        public ArrayList<ZoneOperatingHour> getZoneOperatingHour(){
            return zoneOperatingHour;
        }

        public ArrayList<FunctionEntity.DataEntity> getFunctionEntityOperatingHour() {
            return functionEntityOperatingHour;
        }

        public void setFunctionEntityOperatingHour(ArrayList<FunctionEntity.DataEntity> functionEntityOperatingHour) {
            this.functionEntityOperatingHour = functionEntityOperatingHour;
        }

        /**
         * Hours for one zone on one day, with the same lazy date parsing as Schedule.
         */
        public static class ZoneOperatingHour {
            @Override
            public String toString() {
                return "ZoneOperatingHour{" +
                        "_id='" + _id + '\'' +
                        ", date='" + date + '\'' +
                        ", dateDay=" + dateDay +
                        ", zone='" + zone + '\'' +
                        ", close='" + close + '\'' +
                        ", open='" + open + '\'' +
                        '}';
            }

            private String _id;
            private String date;
            private Date dateDay;
            private ZoneBean zone;
            private String close;
            private String open;

            public ZoneBean getZone() {
                return zone;
            }

            /**
             * Same formatting and substring fallback as Schedule.getOpenHours, applied to open and
             * close.
             */
            public String getOpenHours() {
                String openH;

                try {
                    openH = Utils.standardTimeFormat(open) + " - " + Utils.standardTimeFormat(close);

                } catch (Exception ex) {
                    Log.i("ADS ", "getOpenHours() " + ex.toString());
                    openH = open.substring(11, 16) + " - " + close.substring(11, 16);
                }

                return openH;
            }

            /**
             * Same lazy parse and cache as Schedule.getDate, with the text likewise read as GMT.
             */
            public Date getDate() {
                if (date == null)
                    return null;
                try {
                    if (dateDay == null) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        dateDay = format.parse(date);
                    }
                } catch (Exception ex) {
                    Log.e("ADS Schedule", ex.toString());
                    dateDay = null;
                }

                return dateDay;
            }

            public static class ZoneBean {
                public String get_id() {
                    return _id;
                }

                public String getDate() {
                    return date;
                }

                public String getEntityZone() {
                    return entityZone;
                }

                @Override
                public String toString() {
                    return "ZoneBean{" +
                            "_id='" + _id + '\'' +
                            ", date='" + date + '\'' +
                            ", entityZone='" + entityZone + '\'' +
                            ", name=" + name +
                            '}';
                }

                String _id;
                String date;
                String entityZone;

                public OPNameBean getName() {
                    return name;
                }

                OPNameBean name;

            }
        }
    }


    /**
     * Returns the stored list itself, so sorting it with ScheduleComparator reorders the data held
     * here.
     */
    public ArrayList<Schedule> getParkOperatingHour() {
        return parkOperatingHour;
    }


    public String getBannerInfoUrl() {
        if (bannerInfo != null) {
            return bannerInfo.getBannerUrl();
        }

        return "";
    }


    /**
     * May be null, which getNoticesSize and getNotices treat differently.
     */
    private ArrayList<Notice> noticeInfo;

    /**
     * A notice shown either always or within a range. The two Date fields cache the shifted bounds
     * that inDate derives from validFrom and validTo.
     */
    public static class Notice {
        private String _id;
        private boolean allTime;
        private String validFrom;
        private String validTo;
        private String notices;
        private Date DateTo;
        private Date DateFrom;

        public String getNotices() {
            return notices;
        }

        /**
         * Returns true for allTime notices without parsing. Otherwise validTo and validFrom are
         * parsed on first use in the device's default time zone, since no zone is set. The start
         * is then shifted 8 hours later and the end 32 hours later, so equal validFrom and validTo
         * leave a 24-hour window. The comparisons are strict, so a date equal to either bound
         * counts as inside. A null date throws unless allTime is set.
         */
        public boolean inDate(Date date) {
            if (allTime)
                return true;

            // One calendar serves both shifts; setTime replaces its value before each add.
            Calendar cl = Calendar.getInstance();

            try {
                if (DateTo == null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    DateTo = format.parse(validTo);
                    cl.setTime(DateTo);
                    cl.add(Calendar.HOUR, 32);
                    DateTo = cl.getTime();
                }

                if (DateFrom == null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    DateFrom = format.parse(validFrom);

                    cl.setTime(DateFrom);
                    cl.add(Calendar.HOUR, 8);
                    DateFrom = cl.getTime();
                }

            } catch (Exception ex) {
                // Both bounds are cleared, even one already parsed, so the next call re-parses and
                // re-shifts from the text instead of keeping a half-set range. A missing validTo
                // or validFrom ends here and returns false.
                DateFrom = null;
                DateTo = null;
                Log.e("ADS Schedule", ex.toString());

                return false;
            }

            if (date.before(DateFrom))
                return false;

            if (date.after(DateTo))
                return false;

            return true;
        }

    }

    /**
     * Counts the notices whose inDate accepts the date. It returns 0 both when none match and when
     * noticeInfo is null. After the first call, inDate reads each notice's cached bounds.
     */
    public int getNoticesSize(Date date){
        ArrayList<String> notices = new ArrayList<String>();

        if (noticeInfo != null) {
            for (Notice a : noticeInfo) {
                if (a.inDate(date)) {
                    notices.add(a.getNotices());
                }
            }
        }else {
            return 0;
        }

        return notices.size();
    }

    /**
     * Collects the text of every notice in range, in list order. Returns null, not an empty list,
     * when noticeInfo is null, so callers must handle both cases.
     */
    public ArrayList<String> getNotices(Date date) {
        ArrayList<String> notices = new ArrayList<String>();

        if (noticeInfo != null) {
            for (Notice a : noticeInfo) {
                if (a.inDate(date)) {
                    notices.add(a.getNotices());
                }
            }
        }else {
            return null;
        }

        return notices;
    }

    public ArrayList<Notice> getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(ArrayList<Notice> noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

}
