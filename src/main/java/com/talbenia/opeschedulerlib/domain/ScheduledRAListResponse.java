/*
 * Reply listing scheduled attractions under scheduled_ra_list. Each entry holds reservation and
 * redeem ids, attraction details, scheduled time ranges, categories and surprise pass fields, as
 * strings or lists that Gson reads from matching keys.
 */
package com.talbenia.opeschedulerlib.domain;

import java.util.ArrayList;
import java.util.List;

public class ScheduledRAListResponse extends ApiResponse {
    /**
     * Empty by default, so a reply without the key gives an empty list instead of null.
     */
    private List<ScheduledRA> scheduled_ra_list = new ArrayList<>();

    public List<ScheduledRA> getScheduled_ra_list() {
        return scheduled_ra_list;
    }

    /**
     * Plain Gson target built through the implicit default constructor; unlike AttractionData it
     * is not Serializable and has no equals, so entries compare by identity.
     */
    public static class ScheduledRA {
        private String reservation_id;
        private String redeem_code;
        private String attraction_name;
        private String reserve_status;
        private String zone_name;
        private String bgImageUrl;
        private String ra_id;
        /**
         * Reuses AttractionData.AttractionTime; null when the key is absent, since there is no
         * initializer.
         */
        private List<AttractionData.AttractionTime> schedule_timeslot;
        /**
         * No default here, unlike AttractionData's category lists, so a missing key leaves null.
         */
        private List<String> category_id;
        /**
         * surprise_pass and surprise_pass_id are separate keys, both kept as raw strings.
         */
        private String surprise_pass;
        private String surprise_pass_id;

        public String getSurprise_pass_id() {
            return surprise_pass_id;
        }

        public String getSurprise_pass() {
            return surprise_pass;
        }

        public String getReservation_id() {
            return reservation_id;
        }

        public String getRedeem_code() {
            return redeem_code;
        }

        public String getReserve_status() {
            return reserve_status;
        }

        public String getAttraction_name() {
            return attraction_name;
        }

        public String getZone_name() {
            return zone_name;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public String getRa_id() {
            return ra_id;
        }

        public List<AttractionData.AttractionTime> getSchedule_timeslot() {
            return schedule_timeslot;
        }

        public List<String> getCategory_id() {
            return category_id;
        }

        /**
         * Lists every field; timeslot entries print in Object's default form because
         * AttractionTime defines no toString.
         */
        @Override
        public String toString() {
            return "ScheduledRA{" +
                    "reservation_id='" + reservation_id + '\'' +
                    ", redeem_code='" + redeem_code + '\'' +
                    ", attraction_name='" + attraction_name + '\'' +
                    ", reserve_status='" + reserve_status + '\'' +
                    ", zone_name='" + zone_name + '\'' +
                    ", bgImageUrl='" + bgImageUrl + '\'' +
                    ", ra_id='" + ra_id + '\'' +
                    ", schedule_timeslot=" + schedule_timeslot +
                    ", category_id=" + category_id +
                    ", surprise_pass='" + surprise_pass + '\'' +
                    ", surprise_pass_id='" + surprise_pass_id + '\'' +
                    '}';
        }
    }
}
