/*
 * Gson target for the getOpeningHours reply, one entry per day, with times kept as raw strings.
 */
package com.talbenia.masterapp.domain;

import java.util.List;

/**
 * Park opening hours per day: {data:[{openingHour, closingHour}]}, times as
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC).
 */
public class OpeningHours {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Also read from each day entry besides the two hours; null when absent.
         */
        private String date;
        private String openingHour;
        private String closingHour;

        public String getDate() {
            return date;
        }

        public String getOpeningHour() {
            return openingHour;
        }

        public String getClosingHour() {
            return closingHour;
        }
    }
}
