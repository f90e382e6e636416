package com.talbenia.masterapp.model;

/**
 * A period of one day: date, startTime and endTime as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" strings.
 */
public class OPTimePeriodBean {

    private String date;
    private String startTime;
    private String endTime;

    public OPTimePeriodBean() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
