/*
 * Reply with a message string and a list of surprise pass entries. Each entry gives an
 * attraction's details and one start and end string instead of a list of time ranges.
 */
package com.talbenia.opeschedulerlib.domain;

import java.io.Serializable;
import java.util.List;

/**
 * ApiResponse is not Serializable, so Java serialization keeps message and list but returns status
 * and error as null.
 */
public class SurprisePassListResponse extends ApiResponse implements Serializable {
    private String message;
    /**
     * No initializer, so an absent key leaves this null.
     */
    private List<SurprisePassListItem> list;

    public String getMessage() {
        return message;
    }

    public List<SurprisePassListItem> getList() {
        return list;
    }

    /**
     * Serializable so that the list holding these entries can be serialized with the outer reply.
     */
    public static class SurprisePassListItem implements Serializable{
        private String other_info;
        private String description;
        private String start;
        private String end;
        private String attraction_name;
        private String zone_name;
        private String bgImageUrl;
        private List<String> category_id_list;
        private String ra_id;

        public String getAttraction_name() {
            return attraction_name;
        }

        public String getOther_info() {
            return other_info;
        }

        public String getStart() {
            return start;
        }

        public String getDescription() {
            return description;
        }

        public String getZone_name() {
            return zone_name;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public String getEnd() {
            return end;
        }

        public List<String> getCategory_id_list() {
            return category_id_list;
        }

        public String getRa_id() {
            return ra_id;
        }
    }

}
