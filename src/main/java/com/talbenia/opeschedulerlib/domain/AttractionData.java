/*
 * One attraction entry as read from JSON, identified by ra_id, with its name, status, zone, image
 * URL, reserved time ranges and two category lists. Equality and hashing use ra_id alone, so hash
 * sets and list lookups treat entries with the same ra_id as one.
 */
package com.talbenia.opeschedulerlib.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttractionData implements Serializable {
    private String ra_id;
    private String attraction_name;
    private String reserve_status;
    private String zone_name;
    private String bgImageUrl;
    /**
     * No initializer, so this stays null when the JSON has no reserved_time key.
     */
    private List<AttractionTime> reserved_time;
    /**
     * Gson runs the public no-argument constructor, so these empty lists remain when the keys are
     * absent; an explicit JSON null still replaces them.
     */
    private List<String> category_id = new ArrayList<>();
    private List<String> category_id_list = new ArrayList<>();

    public AttractionData() { }

    public List<String> getCategory_id_list() {
        return category_id_list;
    }

    public String getAttraction_name() {
        return attraction_name;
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

    public List<String> getCategory_id() {
        return category_id;
    }

    public String getReserve_status() {
        return reserve_status;
    }

    public List<AttractionTime> getReserved_time() {
        return reserved_time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttractionData that = (AttractionData) o;
        // Requires ra_id to be non-null on this object; name, status and times are ignored, so two
        // entries with the same ra_id but different times are equal.
        return ra_id.equals(that.ra_id);
    }

    @Override
    public int hashCode() {
        return ra_id.hashCode();
    }

    /**
     * One start/end pair kept as the strings from JSON keys start and end; it must be Serializable
     * because it sits inside the serialized reserved_time list.
     */
    public static class AttractionTime implements Serializable{

        String start;
        String end;

        public AttractionTime() {
        }

        public AttractionTime(String start, String end) {
            this.start = start;
            this.end = end;
        }

        public String getStartTime() {
            return start;
        }

        public String getEndTime() {
            return end;
        }
    }
}
