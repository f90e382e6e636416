/*
 * Adds description, slider images, share text and remarks to the attraction data, and turns
 * operatingHour into a "start - end" display string. One method takes the first period whatever
 * its status; the other takes the first period marked open. Both return an empty string for a null
 * or empty schedule, and both lowercase the result.
 */
package com.talbenia.masterapp.model;

import com.talbenia.masterapp.utils.Utils;
import com.talbenia.opsharedlib.model.master.OPImageBean;

import java.text.ParseException;
import java.util.List;

public class AttractionDetailsBean extends AttractionBean {
    private String description;
    private List<OPImageBean> imageSlider;
    private String shareContent;
    private String remarks;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<OPImageBean> getImageSlider() {
        return imageSlider;
    }

    public void setImageSlider(List<OPImageBean> imageSlider) {
        this.imageSlider = imageSlider;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCurrentOperatingHour() {
        String operatingString = "";
        if (getOperatingHour() == null || getOperatingHour().isEmpty())
            return operatingString;

        // Only index 0 is used, whatever its status; a null or empty start time leaves the result
        // empty.
        OPTimePeriodBean item = getOperatingHour().get(0);
        if (item.getStartTime() != null && !item.getStartTime().isEmpty()) {
            try {
                operatingString = Utils.standardTimeFormat(item.getStartTime());
                operatingString += " - ";
                operatingString += Utils.standardTimeFormat(item.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return operatingString.toLowerCase();
    }

    public String getLatestAvailableOperatinHour() {
        String operatingString = "";

        if (getOperatingHour() == null || getOperatingHour().isEmpty())
            return operatingString;

        // With statuses [maintain, open, open], the loop formats index 1 and stops. With no open
        // entry, the result stays empty.
        for (int i = 0; i < getOperatingHour().size(); i++) {
            OPOperatingTimePeriodBean operatingTimePeriodBean = getOperatingHour().get(i);
            if (OPOperatingTimePeriodBean.STATUS_OPEN.equals(operatingTimePeriodBean.getOperatingStatus())) {
                try {
                    operatingString = Utils.standardTimeFormat(operatingTimePeriodBean.getStartTime());
                    operatingString += " - ";
                    operatingString += Utils.standardTimeFormat(operatingTimePeriodBean.getEndTime());
                    break;
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A parse failure also ends the loop, so later open periods are not tried.
                    break;
                }
            }
        }

        return operatingString.toLowerCase();
    }
}
