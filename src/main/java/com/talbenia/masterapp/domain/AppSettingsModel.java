/*
 * Parses the app-settings JSON into an object whose data member holds the remote switches, version
 * strings, links and localized texts the app reads. objectFromData hands the whole string to Gson,
 * which fills fields by matching JSON keys to field names, so the names here must equal the keys
 * exactly. DataEntity.objectFromData does the same for the inner object alone. Gson also walks
 * superclass fields, so anything declared in ApiResponse is filled by the same parse. Values
 * inside DataEntity are kept as Strings or an untyped list, so callers interpret flags and
 * versions themselves.
 */
package com.talbenia.masterapp.domain;

import com.google.gson.Gson;
import com.talbenia.opeschedulerlib.domain.ApiResponse;

import java.util.List;

/**
 * Extending ApiResponse lets a parsed settings reply go wherever that base type is expected, with
 * the data block added on top.
 */
public class AppSettingsModel extends ApiResponse{


    /**
     * Stays null until it is parsed or set, and a reply without a data key leaves it null, so
     * check it before reading any switch.
     */
    private DataEntity data;

    /**
     * Public text values for a park-map setting that this class never compares itself;
     * String.equals against them is case-sensitive, so "Active_top" would not match
     * APP_SETTING_PARKMAP_TOP.
     */
    public static final String APP_SETTING_PARKMAP_INTACTIVE = "inactive";
    public static final String APP_SETTING_PARKMAP_TOP = "active_top";
    public static final String APP_SETTING_PARKMAP_BOTTOM = "active_bottom";


    /**
     * Builds a new Gson per call and maps the string onto this class. A null string yields null,
     * malformed JSON throws JsonSyntaxException, keys with no matching field are ignored, and
     * absent keys leave fields null.
     */
    public static AppSettingsModel objectFromData(String str) {
        return new Gson().fromJson(str, AppSettingsModel.class);
    }

    /**
     * Replaces the whole settings block at once, and getData returns exactly this reference
     * afterward.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * A flat set of remote settings; being static, it needs no outer AppSettingsModel instance and
     * can be created through its implicit no-argument constructor.
     */
    public static class DataEntity {
        /**
         * Version limits per platform are plain strings, so ordering them needs parsing: compared
         * as text, "1.10" sorts before "1.9".
         */
        private String latestVersionAndroid;
        private String minVersioniOS;
        private String latestVersioniOS;
        private String minVersionAndroid;
        private String mobileDLLinkiOS;
        /**
         * Update notes have one field per platform and language suffix, and choosing among En, Cn
         * and Tw is left to the reader.
         */
        private String androidUpdateContentEn;
        private String androidUpdateContentCn;
        private String androidUpdateContentTw;
        private String iOSUpdateContentEn;
        private String iOSUpdateContentCn;
        private String iOSUpdateContentTw;
        private String mobileDLLinkAndroid;
        /**
         * Feature flags are text, not booleans, so a check must compare strings, and a missing key
         * reads as null rather than false.
         */
        private String enableEscheduler;
        private String enableVgt;
        /**
         * Declared as List<?>, so Gson fills it with generic values: JSON objects become
         * LinkedTreeMap instances and numbers become Double, for example [1] parses to a list
         * holding 1.0.
         */
        private List<?> updateContent;
        /**
         * The _cn, _en and _zh suffixes on this and later fields are matched literally to JSON
         * keys, so renaming a field silently stops it being filled.
         */
        private String fasTrackUrl_cn;
        private String fasTrackUrl_en;
        private String fasTrackUrl_zh;
        /**
         * Named with underscores exactly like its JSON key; with no renaming annotation, Gson maps
         * it only by this exact name.
         */
        private String interactive_park_map_status;

        /**
         * The switch and survey values below follow the same rule: each string is copied verbatim
         * from the JSON, with no defaulting or validation here.
         */
        private String switchConservationMatter;
        private String switchTicketInformation;
        private String surveyhash_vgt_cn;
        private String surveyhash_vgt_zh;
        private String surveyhash_vgt_en;

        private String surveyhash_escheduler_cn;
        private String surveyhash_escheduler_en;
        private String surveyhash_escheduler_zh;

        /**
         * Samsung values sit beside the standard Android ones, with their own download link and
         * version bounds, each parsed from its own key.
         */
        private String mobileDLLinkAndroidSamsung;
        private String enableSamsungSpecialCoupon;
        private String samsungSpecialCouponUrl_cn;
        private String samsungSpecialCouponUrl_en;
        private String samsungSpecialCouponUrl_zh;
        private String latestVersionAndroidSamsung;
        private String minVersionAndroidSamsung;

        private String switchGetCloserToAnimal;
        private String switchGuestServices;
        private String switchTransportation;

        /**
         * Has a getter but no setter, so it is filled by parsing and not by code calling a setter.
         */
        private String enableAnimalCollectionGame;

        /**
         * Lucky-draw notices use _en, _sc and _tc suffixes, unlike the _cn and _zh suffixes of the
         * URL and survey fields, so each language set must be read by its own names.
         */
        private String animalCollectionLuckyDrawNotice_en;
        private String animalCollectionLuckyDrawNotice_sc;
        private String animalCollectionLuckyDrawNotice_tc;

        /**
         * Setters here and below only assign the field; none of them checks format or null.
         */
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

        /**
         * Stores the given list reference as-is, so later edits to the caller's list show through
         * getUpdateContent.
         */
        public void setUpdateContent(List<?> updateContent) {
            this.updateContent = updateContent;
        }

        /**
         * Getters return the stored value directly, giving null for any key that was absent from
         * the JSON.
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
         * Returns the stored reference, so edits made through it change this object's list too; it
         * is null when the key was absent.
         */
        public List<?> getUpdateContent() {
            return updateContent;
        }

        /**
         * URL getters hand back the text unchanged, and no link validation happens here.
         */
        public String getFasTrackUrl_cn() {
            return fasTrackUrl_cn;
        }

        public void setFasTrackUrl_cn(String fasTrackUrl_cn) {
            this.fasTrackUrl_cn = fasTrackUrl_cn;
        }

        public String getFasTrackUrl_en() {
            return fasTrackUrl_en;
        }

        public void setFasTrackUrl_en(String fasTrackUrl_en) {
            this.fasTrackUrl_en = fasTrackUrl_en;
        }

        public String getFasTrackUrl_zh() {
            return fasTrackUrl_zh;
        }

        public void setFasTrackUrl_zh(String fasTrackUrl_zh) {
            this.fasTrackUrl_zh = fasTrackUrl_zh;
        }

        public String getInteractive_park_map_status() {
            return interactive_park_map_status;
        }

        public void setInteractive_park_map_status(String interactive_park_map_status) {
            this.interactive_park_map_status = interactive_park_map_status;
        }

        /**
         * Parses just the inner settings object, for JSON with no status or data wrapper; null
         * input and bad JSON behave as in the outer objectFromData.
         */
        public static DataEntity objectFromData(String str) {
            return new Gson().fromJson(str, DataEntity.class);
        }

        public String getSwitchConservationMatter() {
            return switchConservationMatter;
        }

        public void setSwitchConservationMatter(String switchConservationMatter) {
            this.switchConservationMatter = switchConservationMatter;
        }

        public String getSwitchTicketInformation() {
            return switchTicketInformation;
        }

        public void setSwitchTicketInformation(String switchTicketInformation) {
            this.switchTicketInformation = switchTicketInformation;
        }

        public String getSurveyhash_vgt_cn() {
            return surveyhash_vgt_cn;
        }

        public void setSurveyhash_vgt_cn(String surveyhash_vgt_cn) {
            this.surveyhash_vgt_cn = surveyhash_vgt_cn;
        }

        public String getSurveyhash_vgt_en() {
            return surveyhash_vgt_en;
        }

        public void setSurveyhash_vgt_en(String surveyhash_vgt_en) {
            this.surveyhash_vgt_en = surveyhash_vgt_en;
        }

        public String getSurveyhash_vgt_zh() {
            return surveyhash_vgt_zh;
        }

        public void setSurveyhash_vgt_zh(String surveyhash_vgt_zh) {
            this.surveyhash_vgt_zh = surveyhash_vgt_zh;
        }

        public String getSurveyhash_escheduler_cn() {
            return surveyhash_escheduler_cn;
        }

        public void setSurveyhash_escheduler_cn(String surveyhash_escheduler_cn) {
            this.surveyhash_escheduler_cn = surveyhash_escheduler_cn;
        }

        public String getSurveyhash_escheduler_en() {
            return surveyhash_escheduler_en;
        }

        public void setSurveyhash_escheduler_en(String surveyhash_escheduler_en) {
            this.surveyhash_escheduler_en = surveyhash_escheduler_en;
        }

        public String getSurveyhash_escheduler_zh() {
            return surveyhash_escheduler_zh;
        }

        public void setSurveyhash_escheduler_zh(String surveyhash_escheduler_zh) {
            this.surveyhash_escheduler_zh = surveyhash_escheduler_zh;
        }

        public String getMobileDLLinkAndroidSamsung() {
            return mobileDLLinkAndroidSamsung;
        }

        public void setMobileDLLinkAndroidSamsung(String mobileDLLinkAndroidSamsung) {
            this.mobileDLLinkAndroidSamsung = mobileDLLinkAndroidSamsung;
        }

        public String getEnableSamsungSpecialCoupon() {
            return enableSamsungSpecialCoupon;
        }

        public void setEnableSamsungSpecialCoupon(String enableSamsungSpecialCoupon) {
            this.enableSamsungSpecialCoupon = enableSamsungSpecialCoupon;
        }

        public String getSamsungSpecialCouponUrl_cn() {
            return samsungSpecialCouponUrl_cn;
        }

        public void setSamsungSpecialCouponUrl_cn(String samsungSpecialCouponUrl_cn) {
            this.samsungSpecialCouponUrl_cn = samsungSpecialCouponUrl_cn;
        }

        public String getSamsungSpecialCouponUrl_en() {
            return samsungSpecialCouponUrl_en;
        }

        public void setSamsungSpecialCouponUrl_en(String samsungSpecialCouponUrl_en) {
            this.samsungSpecialCouponUrl_en = samsungSpecialCouponUrl_en;
        }

        public String getSamsungSpecialCouponUrl_zh() {
            return samsungSpecialCouponUrl_zh;
        }

        public void setSamsungSpecialCouponUrl_zh(String samsungSpecialCouponUrl_zh) {
            this.samsungSpecialCouponUrl_zh = samsungSpecialCouponUrl_zh;
        }

        public String getLatestVersionAndroidSamsung() {
            return latestVersionAndroidSamsung;
        }

        public void setLatestVersionAndroidSamsung(String latestVersionAndroidSamsung) {
            this.latestVersionAndroidSamsung = latestVersionAndroidSamsung;
        }

        public String getMinVersionAndroidSamsung() {
            return minVersionAndroidSamsung;
        }

        public void setMinVersionAndroidSamsung(String minVersionAndroidSamsung) {
            this.minVersionAndroidSamsung = minVersionAndroidSamsung;
        }

        public String getSwitchGetCloserToAnimal() {
            return switchGetCloserToAnimal;
        }

        public void setSwitchGetCloserToAnimal(String switchGetCloserToAnimal) {
            this.switchGetCloserToAnimal = switchGetCloserToAnimal;
        }

        public String getSwitchGuestServices() {
            return switchGuestServices;
        }

        public void setSwitchGuestServices(String switchGuestServices) {
            this.switchGuestServices = switchGuestServices;
        }

        public String getSwitchTransportation() {
            return switchTransportation;
        }

        public void setSwitchTransportation(String switchTransportation) {
            this.switchTransportation = switchTransportation;
        }

        public String getEnableAnimalCollectionGame() {
            return enableAnimalCollectionGame;
        }

        public String getAnimalCollectionLuckyDrawNotice_en() {
            return animalCollectionLuckyDrawNotice_en;
        }

        public void setAnimalCollectionLuckyDrawNotice_en(String animalCollectionLuckyDrawNotice_en) {
            this.animalCollectionLuckyDrawNotice_en = animalCollectionLuckyDrawNotice_en;
        }

        public String getAnimalCollectionLuckyDrawNotice_sc() {
            return animalCollectionLuckyDrawNotice_sc;
        }

        public void setAnimalCollectionLuckyDrawNotice_sc(String animalCollectionLuckyDrawNotice_sc) {
            this.animalCollectionLuckyDrawNotice_sc = animalCollectionLuckyDrawNotice_sc;
        }

        public String getAnimalCollectionLuckyDrawNotice_tc() {
            return animalCollectionLuckyDrawNotice_tc;
        }

        public void setAnimalCollectionLuckyDrawNotice_tc(String animalCollectionLuckyDrawNotice_tc) {
            this.animalCollectionLuckyDrawNotice_tc = animalCollectionLuckyDrawNotice_tc;
        }
    }
}
