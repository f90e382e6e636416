/*
 * Models a detail response: a status and message around one activity's descriptive text fields
 * plus a list of pass entries, each pairing a description with price strings. All fields are
 * public with no constructors, so unassigned ones stay null or 0, and each toString nests the next
 * level's toString.
 */
package com.talbenia.masterapp.domain.closertoanimals;

import java.util.ArrayList;

public class CloserToAnimalsDetailResponse {
    public int status;
    public String message;
    public CloserToAnimalsDetailData data;

    @Override
    public String toString() {
        return "CloserToAnimalsDetailResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Every value, including time, capacity and price text, is stored as a plain string, so no
     * parsing or range checks happen here.
     */
    public static class CloserToAnimalsDetailData {
        public String venue;
        public String time;
        public String participants;
        public String priceDescription;
        public String capacity;
        public String supportLanguage;
        public String gatheringPoint;
        public String enquiryHotline;
        public String note;
        public String otherTermsAndConditions;
        /**
         * Declared as ArrayList, so a value assigned here must be that class or a subclass.
         */
        public ArrayList<CloserToAnimalsDetailPassItem> pass;

        @Override
        public String toString() {
            return "CloserToAnimalsDetailData{" +
                    "venue='" + venue + '\'' +
                    ", time='" + time + '\'' +
                    ", participants='" + participants + '\'' +
                    ", priceDescription='" + priceDescription + '\'' +
                    ", capacity='" + capacity + '\'' +
                    ", supportLanguage='" + supportLanguage + '\'' +
                    ", gatheringPoint='" + gatheringPoint + '\'' +
                    ", enquiryHotline='" + enquiryHotline + '\'' +
                    ", note='" + note + '\'' +
                    ", otherTermsAndConditions='" + otherTermsAndConditions + '\'' +
                    ", pass=" + pass +
                    '}';
        }
    }

    public static class CloserToAnimalsDetailPassItem {
        public String description;
        /**
         * Each price is a string, so its order and format are exactly as assigned.
         */
        public ArrayList<String> priceList;

        @Override
        public String toString() {
            return "CloserToAnimalsDetailPassItem{" +
                    "description='" + description + '\'' +
                    ", priceList=" + priceList +
                    '}';
        }
    }
}
