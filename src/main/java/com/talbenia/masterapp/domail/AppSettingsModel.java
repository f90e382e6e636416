/*
 * Models the app-settings API response for Gson: the top-level object extends ApiResponse and
 * carries one data object whose fields are filled by matching JSON keys to field names. The nested
 * entity holds per-platform latest and minimum versions, download links, update text in three
 * language variants per platform, two feature flags and a free-form update list. All of these are
 * kept as raw values with no parsing or comparison. Each class offers a static objectFromData that
 * builds a new Gson on every call.
 */
package com.talbenia.masterapp.domail;

import com.google.gson.Gson;

import java.util.List;

public class AppSettingsModel extends ApiResponse{

    /**
     * Left null when the response has no data key.
     */
    private DataEntity data;

    /**
     * Returns null for null input and throws JsonSyntaxException for malformed JSON; JSON keys
     * with no matching field are ignored.
     */
    public static AppSettingsModel objectFromData(String str) {

        return new Gson().fromJson(str, AppSettingsModel.class);
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Version values are strings; comparing latest or minimum versions is left to callers.
         */
        private String latestVersionAndroid;
        private String iOSUpdateContentTw;
        private String minVersioniOS;
        private String latestVersioniOS;
        private String mobileDLLinkAndroid;
        private String androidUpdateContentEn;
        private String mobileDLLinkiOS;
        /**
         * Flags are strings, not booleans: Gson reads a JSON true or a number into its text form,
         * so callers must compare text.
         */
        private String enableEscheduler;
        private String minVersionAndroid;
        private String androidUpdateContentTw;
        private String androidUpdateContentCn;
        private String iOSUpdateContentCn;
        private String enableVgt;
        private String iOSUpdateContentEn;
        /**
         * Unparameterised list: Gson fills it with generic values, such as LinkedTreeMap for
         * objects and Double for numbers.
         */
        private List<?> updateContent;

        /**
         * Parses a bare data object, without the outer response wrapper.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public void setLatestVersionAndroid(String latestVersionAndroid) {
            this.latestVersionAndroid = latestVersionAndroid;
        }

        public void setMinVersioniOS(String minVersioniOS) {
            this.minVersioniOS = minVersioniOS;
        }

        public void setLatestVersioniOS(String latestVersioniOS) {
            this.latestVersioniOS = latestVersioniOS;
        }

        public void setMinVersionAndroid(String minVersionAndroid) {
            this.minVersionAndroid = minVersionAndroid;
        }

        public void setMobileDLLinkiOS(String mobileDLLinkiOS) {
            this.mobileDLLinkiOS = mobileDLLinkiOS;
        }

        public void setAndroidUpdateContentEn(String androidUpdateContentEn) {
            this.androidUpdateContentEn = androidUpdateContentEn;
        }

        public void setAndroidUpdateContentCn(String androidUpdateContentCn) {
            this.androidUpdateContentCn = androidUpdateContentCn;
        }

        public void setAndroidUpdateContentTw(String androidUpdateContentTw) {
            this.androidUpdateContentTw = androidUpdateContentTw;
        }

        public void setIOSUpdateContentEn(String iOSUpdateContentEn) {
            this.iOSUpdateContentEn = iOSUpdateContentEn;
        }

        public void setIOSUpdateContentCn(String iOSUpdateContentCn) {
            this.iOSUpdateContentCn = iOSUpdateContentCn;
        }

        public void setIOSUpdateContentTw(String iOSUpdateContentTw) {
            this.iOSUpdateContentTw = iOSUpdateContentTw;
        }

        public void setMobileDLLinkAndroid(String mobileDLLinkAndroid) {
            this.mobileDLLinkAndroid = mobileDLLinkAndroid;
        }

        public void setEnableEscheduler(String enableEscheduler) {
            this.enableEscheduler = enableEscheduler;
        }

        public void setEnableVgt(String enableVgt) {
            this.enableVgt = enableVgt;
        }

        public void setUpdateContent(List<?> updateContent) {
            this.updateContent = updateContent;
        }

        /**
         * Getters return stored values as they are; any field absent from the JSON reads as null.
         */
        public String getLatestVersionAndroid() {
            return latestVersionAndroid;
        }

        public String getMinVersioniOS() {
            return minVersioniOS;
        }

        public String getLatestVersioniOS() {
            return latestVersioniOS;
        }

        public String getMinVersionAndroid() {
            return minVersionAndroid;
        }

        public String getMobileDLLinkiOS() {
            return mobileDLLinkiOS;
        }

        public String getAndroidUpdateContentEn() {
            return androidUpdateContentEn;
        }

        public String getAndroidUpdateContentCn() {
            return androidUpdateContentCn;
        }

        public String getAndroidUpdateContentTw() {
            return androidUpdateContentTw;
        }

        public String getIOSUpdateContentEn() {
            return iOSUpdateContentEn;
        }

        public String getIOSUpdateContentCn() {
            return iOSUpdateContentCn;
        }

        public String getIOSUpdateContentTw() {
            return iOSUpdateContentTw;
        }

        public String getMobileDLLinkAndroid() {
            return mobileDLLinkAndroid;
        }

        public String getEnableEscheduler() {
            return enableEscheduler;
        }

        public String getEnableVgt() {
            return enableVgt;
        }

        /**
         * Returns the list itself, so changes made by callers show up in this entity.
         */
        public List<?> getUpdateContent() {
            return updateContent;
        }
    }
}
