/*
 * Shared string constants: key names for the entity code, GPS status and coordinates, request
 * parameter names, and the action and language values.
 */
package com.talbenia.opsharedlib.map;

public class OPParkMapConstants {
    public static final String kENTITY_CODE = "pflow_entity_code";
    public static final String kGPS_STATUS = "gps_status";
    public static final String kLAT = "gps_lat";
    public static final String kLONG = "gps_long";
    /**
     * kON and kOFF are plain lowercase strings, so any comparison against them depends on this
     * exact spelling.
     */
    public static final String kON = "on";
    public static final String kOFF = "off";

    /**
     * kREQUEST_LANGUAGE and kLANG below hold the same string lang, so changing one without the
     * other makes them differ.
     */
    public static final String kREQUEST_ENTITYCODE = "entity_code";
    public static final String kREQUEST_LANGUAGE = "lang";
    public static final String kREQUEST_AP_MAC = "ap_connected";

    public static final String kACTION = "action";
    public static final String kLINK = "link";
    public static final String kID = "id";
    public static final String kLANG = "lang";

    /**
     * Each action kind is a distinct lowercase string, and renaming one changes the text written
     * or matched.
     */
    public static final String kACTION_OUTLET = "outlet";
    public static final String kACTION_OUTLETKIOSK = "outletkiosk";
    public static final String kACTION_SHOP = "shop";
    public static final String kACTION_ATTRACTION = "attraction";
    public static final String kACTION_VGT_ZONE = "vgt_zone";
    public static final String kACTION_VGT_TOUR = "vgt_tour";
    public static final String kACTION_ESCHEDULER = "escheduler";
    public static final String kACTION_WEB = "web";
    public static final String kACTION_SETTING = "setting";
    public static final String kACTION_TUTORIAL = "tutorial";

    /**
     * The three language codes are separate strings, and cn is distinct from zh.
     */
    public static final String kLANG_ZH = "zh";
    public static final String kLANG_EN = "en";
    public static final String kLANG_CN = "cn";
}
