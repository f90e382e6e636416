/*
 * Parses current weather from JSON into an ApiResponse subclass holding one DataEntity. That
 * DataEntity carries update time, UV info, general situation, wind, humidity, temperature and an
 * optional WeartherWarning. Field names match JSON keys directly, underscores included, because no
 * @SerializedName is used. WeartherWarning also defines name constants that callers can compare
 * with getName to tell which warning is in force.
 */
package com.talbenia.masterapp.domain;

import com.google.gson.Gson;
import com.talbenia.opeschedulerlib.domain.ApiResponse;

public class Weather extends ApiResponse {
    /**
     * Creates a new Gson per call; Gson throws on malformed JSON and leaves absent keys null or 0.
     */
    public static Weather objectFromData(String str){

        return new Gson().fromJson(str, Weather.class);
    }

    /**
     * A single object here, unlike the list-valued data of TopBanner and TutorialImage.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        public static DataEntity objectFromData(String str){

            return new Gson().fromJson(str, DataEntity.class);
        }

        private String _id;
        private String update_time;
        private String ultraviolet_info;
        private String general_situation;
        /**
         * mean_wind_speed and relative_humidity are int while temperature is double, so only
         * temperature keeps a fractional part.
         */
        private int mean_wind_speed;
        private String wind_direction;
        private int relative_humidity;
        private double temperature;
        private int __v;
        /**
         * Null when the JSON carries no warning object, so callers reading it through getWarning
         * must check for null.
         */
        private WeartherWarning warning;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUltraviolet_info(String ultraviolet_info) {
            this.ultraviolet_info = ultraviolet_info;
        }

        public void setGeneral_situation(String general_situation) {
            this.general_situation = general_situation;
        }

        public void setMean_wind_speed(int mean_wind_speed) {
            this.mean_wind_speed = mean_wind_speed;
        }

        public void setWind_direction(String wind_direction) {
            this.wind_direction = wind_direction;
        }

        public void setRelative_humidity(int relative_humidity) {
            this.relative_humidity = relative_humidity;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public String get_id() {
            return _id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUltraviolet_info() {
            return ultraviolet_info;
        }

        public String getGeneral_situation() {
            return general_situation;
        }

        public int getMean_wind_speed() {
            return mean_wind_speed;
        }

        public String getWind_direction() {
            return wind_direction;
        }

        public int getRelative_humidity() {
            return relative_humidity;
        }

        public double getTemperature() {
            return temperature;
        }

        public int get__v() {
            return __v;
        }

        public WeartherWarning getWarning() {
            return warning;
        }

        public void setWarning(WeartherWarning warning) {
            this.warning = warning;
        }
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing Weather. Its
     * objectFromData is an instance method that can only be called on an existing WeartherWarning.
     */
    public class WeartherWarning {
        public WeartherWarning objectFromData(String str){

            return new Gson().fromJson(str, WeartherWarning.class);
        }

        /**
         * Values that the name field is compared against. String constants are allowed as static
         * members of this inner class because they are compile-time constants.
         */
        public static final String kNAME_HOT = "hot";
        public static final String kNAME_COLD = "cold";
        public static final String kNAME_RAINSTORM = "rainstorm";
        public static final String kNAME_FIRE = "fire";
        public static final String kNAME_THUNDERSTORM = "thunderstorm";
        public static final String kNAME_CYCLONE = "cyclone";

        public static final String kTYPE_STANDBY_NO1 = "";
        public static final String kTYPE_STRONG_WIND_NO3 = "";
        public static final String kTYPE_AMBER = "";
        public static final String kTYPE_RED = "";
        public static final String kTYPE_BLACK = "";

        private String name;
        private String type;
        /**
         * An int rather than a boolean; it stays 0 when the JSON omits it.
         */
        private int in_force;
        private String issue_time;
        private String update_time;

        public int getIn_force() {
            return in_force;
        }

        public void setIn_force(int in_force) {
            this.in_force = in_force;
        }

        public String getIssue_time() {
            return issue_time;
        }

        public void setIssue_time(String issue_time) {
            this.issue_time = issue_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
