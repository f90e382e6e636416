/*
 * Holds one attraction's data: id, language, entry restrictions, maintenance and operating
 * schedules, thumbnail, types, wait time and status. Each accessor only reads or writes its own
 * field. getName alone turns null into an empty string, so the other getters may return null for
 * absent values. AttractionDetailsBean extends this class and reads operatingHour to build display
 * strings.
 */
package com.talbenia.masterapp.model;

import com.talbenia.opsharedlib.model.master.OPImageBean;

import java.util.List;

public class AttractionBean {
    private String _id;
    private List<Object> containEntity;
    private PFlowEntity entity;
    private String lang;

    /**
     * Maintenance periods use the base period type, while operatingHour holds the subtype that
     * also carries an operating status.
     */
    private List<OPTimePeriodBean> maintenanceSchedule;

    private List<OPOperatingTimePeriodBean> operatingHour;
    /**
     * Restriction values are kept as strings exactly as received; no number parsing happens here.
     */
    private String maxWeight;
    private String minAge;
    private String minHeight;
    private String name;
    /**
     * A primitive boolean, so it reads false when it was never set.
     */
    private boolean remainWheelChair;
    private OPImageBean thumbnail;
    /**
     * A list, so one attraction can carry several types.
     */
    private List<AttractionTypeBean> type;
    private AttractionWaitTimeInfoBean waitTimeInfo;

    private AttractionStatusBean statusInfo;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<Object> getContainEntity() {
        return containEntity;
    }

    public void setContainEntity(List<Object> containEntity) {
        this.containEntity = containEntity;
    }

    public PFlowEntity getEntity() {
        return entity;
    }

    public void setEntity(PFlowEntity entity) {
        this.entity = entity;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<OPTimePeriodBean> getMaintenanceSchedule() {
        return maintenanceSchedule;
    }

    public void setMaintenanceSchedule(List<OPTimePeriodBean> maintenanceSchedule) {
        this.maintenanceSchedule = maintenanceSchedule;
    }

    public List<OPOperatingTimePeriodBean> getOperatingHour() {
        return operatingHour;
    }

    public void setOperatingHour(List<OPOperatingTimePeriodBean> operatingHour) {
        this.operatingHour = operatingHour;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * Returns "" instead of null so callers can place the name straight into text.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRemainWheelChair() {
        return remainWheelChair;
    }

    public void setRemainWheelChair(boolean remainWheelChair) {
        this.remainWheelChair = remainWheelChair;
    }

    public OPImageBean getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(OPImageBean thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<AttractionTypeBean> getType() {
        return type;
    }

    public void setType(List<AttractionTypeBean> type) {
        this.type = type;
    }

    public AttractionWaitTimeInfoBean getWaitTimeInfo() {
        return waitTimeInfo;
    }

    public void setWaitTimeInfo(AttractionWaitTimeInfoBean waitTimeInfo) {
        this.waitTimeInfo = waitTimeInfo;
    }

    public AttractionStatusBean getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(AttractionStatusBean statusInfo) {
        this.statusInfo = statusInfo;
    }
}
