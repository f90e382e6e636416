/*
 * Models a weather API response for Gson: one data object with the current readings, filled by
 * matching JSON keys to the snake_case field names. The entity only stores and returns values; no
 * unit conversion or validation happens here.
 */
package com.talbenia.masterapp.domail;

import com.google.gson.Gson;

public class Weather extends ApiResponse {

    /**
     * Null when the response lacks a data key.
     */
    private DataEntity data;

    /**
     * Null input gives null; malformed JSON throws JsonSyntaxException.
     */
    public static Weather objectFromData(String str) {

        return new Gson().fromJson(str, Weather.class);
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String _id;
        /**
         * Update time is kept as the raw string.
         */
        private String update_time;
        private String ultraviolet_info;
        private String general_situation;
        /**
         * Wind speed and humidity are ints: a missing key reads as 0, the same as a real zero, and
         * a fractional JSON value such as 12.5 makes parsing throw.
         */
        private int mean_wind_speed;
        private String wind_direction;
        private int relative_humidity;
        /**
         * Double, so fractional temperatures such as 27.4 are kept.
         */
        private double temperature;
        private int __v;

        /**
         * Parses the data object alone, without the outer response.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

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
    }
}
