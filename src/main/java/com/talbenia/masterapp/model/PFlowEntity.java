/*
 * Plain mutable holder that pairs an entity code with an area bean and a location bean, plus two
 * boolean flags. Each getter returns exactly what its setter last stored, so the references stay
 * null and the flags stay false until a setter runs.
 */
package com.talbenia.masterapp.model;

public class PFlowEntity {

    private OPAreaBean area;
    private String entityCode;
    private OPLocationBean location;
    private boolean noQueueUp;
    private boolean hideOperatingHour;

    public OPAreaBean getArea() {
        return area;
    }

    public void setArea(OPAreaBean area) {
        this.area = area;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public OPLocationBean getLocation() {
        return location;
    }

    public void setLocation(OPLocationBean location) {
        this.location = location;
    }

    public boolean isNoQueueUp() {
        return noQueueUp;
    }

    public void setNoQueueUp(boolean noQueueUp) {
        this.noQueueUp = noQueueUp;
    }

    public boolean isHideOperatingHour() {
        return hideOperatingHour;
    }

    public void setHideOperatingHour(boolean hideOperatingHour) {
        this.hideOperatingHour = hideOperatingHour;
    }
}
