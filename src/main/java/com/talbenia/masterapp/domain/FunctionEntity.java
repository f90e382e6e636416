/*
 * Parses a JSON payload into an ApiResponse subclass whose data is a list of DataEntity records.
 * Each record describes one function with its zone hours, admission and end times, date and key,
 * plus name and path as OPNameBean values. objectFromData is the entry point. The nested getters
 * then shield callers from missing fields by returning an empty string or a fresh OPNameBean
 * instead of null, and getOpenHours builds a display range from the two time getters.
 */
package com.talbenia.masterapp.domain;

import com.google.gson.Gson;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.google.gson.annotations.SerializedName;
import com.talbenia.masterapp.model.OPNameBean;
import com.talbenia.masterapp.utils.Utils;

import java.util.List;

public class FunctionEntity extends ApiResponse {
    /**
     * Builds a new Gson on each call. Malformed JSON makes Gson throw, and keys absent from the
     * payload leave fields null, or 0 for v.
     */
    public static FunctionEntity objectFromData(String str) {

        return new Gson().fromJson(str, FunctionEntity.class);
    }

    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        @SerializedName("_id")
        private String id;
        @SerializedName("zoneClosingHour")
        private String  zoneClosingHour;
        @SerializedName("zoneOpeningHour")
        private String  zoneOpeningHour;
        @SerializedName("zone")
        private String zone;
        @SerializedName("functionEndTime")
        private String functionEndTime;
        @SerializedName("admissionTime")
        private String admissionTime;
        @SerializedName("date")
        private String date;
        @SerializedName("key")
        private String key;
        @SerializedName("__v")
        private int v;
        @SerializedName("name")
        private OPNameBean name;
        @SerializedName("updatedAt")
        private String updatedAt;
        @SerializedName("updatedBy")
        private String updatedBy;
        @SerializedName("path")
        private OPNameBean path;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZoneClosingHour() {
            return zoneClosingHour;
        }

        public void setZoneClosingHour(String zoneClosingHour) {
            this.zoneClosingHour = zoneClosingHour;
        }



        public String getZoneOpeningHour() {
            return zoneOpeningHour;
        }

        public void setZoneOpeningHour(String zoneOpeningHour) {
            this.zoneOpeningHour = zoneOpeningHour;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        /**
         * Joins the converted admission and end times with " - ". Both getters turn null into an
         * empty string, so a record with admissionTime missing and functionEndTime set still calls
         * Utils.converTime12APM twice, once with the empty string.
         */
        public String getOpenHours(){
            return Utils.converTime12APM(getAdmissionTime())+" - "+Utils.converTime12APM(getFunctionEndTime());

        }

        /**
         * Returns an empty string instead of null, so the string building in getOpenHours never
         * sees null.
         */
        public String getFunctionEndTime() {
            if (functionEndTime==null)
                return "";
            return functionEndTime;
        }

        public void setFunctionEndTime(String functionEndTime) {
            this.functionEndTime = functionEndTime;
        }
        public String getFunctionTime(){

            return  "";
        }

        public String getAdmissionTime() {
            if (admissionTime==null)
                return "";
            return admissionTime;
        }

        public void setAdmissionTime(String admissionTime) {
            this.admissionTime = admissionTime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        /**
         * A missing name yields a new OPNameBean on each call, and that object is not stored.
         * Changes made to it are lost and the field stays null.
         */
        public OPNameBean getName() {
            if (name==null)

                return  new OPNameBean();

            return name;
        }

        public void setName(OPNameBean name) {
            this.name = name;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        /**
         * Same null handling as getName: a fresh, unstored OPNameBean when path is absent.
         */
        public OPNameBean getPath() {

            if (path==null)
                return  new OPNameBean();
            return path;
        }

        public void setPath(OPNameBean path) {
            this.path = path;
        }
    }
}
