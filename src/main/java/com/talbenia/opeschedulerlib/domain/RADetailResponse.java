/*
 * Detail of one attraction reservation: name, status, zone, image, descriptive texts, redeem code
 * and time, head count and picked time ranges. Flags and counts such as is_rescheduled and
 * people_count stay strings, so callers compare or parse them.
 */
package com.talbenia.opeschedulerlib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ApiResponse is not Serializable, so Java serialization of this class keeps only the fields
 * declared here, and status and error come back null after a round trip.
 */
public class RADetailResponse extends ApiResponse implements Serializable {
    private String attraction_name;
    private String reserve_status;
    private String zone_name;
    private String bgImageUrl;
    private String is_rescheduled;
    private String ra_id;
    private String description;
    private String more_info;
    private String other_info;
    private String redeem_code;
    private String redeemed_time;
    private String people_count;
    /**
     * Reuses AttractionData.AttractionTime, so each entry reads start and end keys; null when the
     * key is absent.
     */
    private List<AttractionData.AttractionTime> picked_timeslot;
    /**
     * Stays an empty list when JSON omits the key, because Gson runs field initializers through
     * the implicit default constructor.
     */
    private List<String> category_id_list = new ArrayList<>();

    public String getPeople_count() {
        return people_count;
    }

    public String getRedeemed_time() {
        return redeemed_time;
    }

    /**
     * Returns the raw string for the flag; no boolean conversion happens here.
     */
    public String is_rescheduled() {
        return is_rescheduled;
    }

    public String getAttraction_name() {
        return attraction_name;
    }

    public List<String> getCategory_id_list() {
        return category_id_list;
    }

    public String getReserve_status() {
        return reserve_status;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getZone_name() {
        return zone_name;
    }

    public String getRa_id() {
        return ra_id;
    }

    public String getDescription() {
        return description;
    }

    public String getMore_info() {
        return more_info;
    }

    public String getRedeem_code() {
        return redeem_code;
    }


    public List<AttractionData.AttractionTime> getPicked_timeslot() {
        return picked_timeslot;
    }

    public String getOther_info() {
        return other_info;
    }
}
