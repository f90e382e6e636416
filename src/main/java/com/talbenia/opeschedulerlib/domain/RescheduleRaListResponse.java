package com.talbenia.opeschedulerlib.domain;

import java.util.ArrayList;
import java.util.List;

public class RescheduleRaListResponse extends ApiResponse {
    /**
     * Empty by default, so a missing new_scheduled_ra_list key yields an empty list.
     */
    private List<AttractionData> new_scheduled_ra_list = new ArrayList<>();

    public RescheduleRaListResponse() {
    }

    public List<AttractionData> getNew_scheduled_ra_list() {
        return new_scheduled_ra_list;
    }

    @Override
    public String toString() {
        return "RescheduleRaListResponse{" +
                "new_scheduled_ra_list=" + new_scheduled_ra_list +
                '}';
    }
}
