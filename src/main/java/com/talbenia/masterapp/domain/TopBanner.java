/*
 * Parses a JSON payload into an ApiResponse subclass whose data is a list of TopBannerDataEntity.
 * objectFromData creates a new Gson per call, and Gson throws on malformed JSON.
 */
package com.talbenia.masterapp.domain;

import com.google.gson.Gson;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opsharedlib.model.master.TopBannerDataEntity;

import java.util.List;

public class TopBanner extends ApiResponse {

    public static TopBanner objectFromData(String str) {

        return new Gson().fromJson(str, TopBanner.class);
    }

    private List<TopBannerDataEntity> data;

    public void setData(List<TopBannerDataEntity> data) {
        this.data = data;
    }

    public List<TopBannerDataEntity> getData() {
        return data;
    }

}
