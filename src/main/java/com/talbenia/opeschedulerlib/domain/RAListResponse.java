/*
 * Reply listing attractions under ra_list, plus a showAdvertisement flag kept as a string.
 */
package com.talbenia.opeschedulerlib.domain;

import java.util.ArrayList;
import java.util.List;

public class RAListResponse extends ApiResponse {
    private String showAdvertisement;
    /**
     * Empty by default, so a reply without ra_list gives an empty list instead of null.
     */
    private List<AttractionData> ra_list = new ArrayList<>();
    public String getShowAdvertisement() {
        return showAdvertisement;
    }

    public RAListResponse() { }
    public List<AttractionData> getR_aLists() {
        return ra_list;
    }

    /**
     * Prints only ra_list, leaving out showAdvertisement, status and error.
     */
    @Override
    public String toString() {
        return "RAListResponse{" +
                "ra_list=" + ra_list + '}';
    }
}
