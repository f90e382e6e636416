/*
 * Gathers the shared constants of the tour library. They include the base API path chosen once at
 * class load from the shared environment setting, the API action names, and alert codes in the
 * same form as a parsed alert's code. They also include analytics label formats, font file paths
 * and the JSON keys that the model constructors read. Every member is static, and only
 * DEFAULT_API_PATH is not final.
 */
package com.talbenia.opvirtualguidetourlib.model;

import com.talbenia.opsharedlib.util.ConstantDefinition;

/**
 * VGT Constants
 */
public class VGTConstants {

    /**
     * The three content levels, declared in this order, so their ordinals are 0, 1 and 2.
     */
    public enum VGTType {
        VGTTour,
        VGTZone,
        VGTPoi
    }

    /**
     * Environment
     * -----------------------------------------------------------------------------
     */
    public static String DEFAULT_API_PATH= "https://tour-api.example/api";

    static {
        // Runs once when the class loads. ENV values 0, 1, 3 and 4 each replace the default API
        // path, and any other value keeps the initial one. Because the field is not final, code
        // elsewhere can still reassign it, and readers then see the last value assigned.
        if (ConstantDefinition.ENV == 0) {               // local development
            DEFAULT_API_PATH= "http://devhost.example:3000";
        } else if (ConstantDefinition.ENV == 1) {                 // development
            DEFAULT_API_PATH= "http://dev-tour-api.example/api";
        }  else if (ConstantDefinition.ENV == 3) {                // development preview
            DEFAULT_API_PATH= "http://dev-tour-api.example/preview/api";
        } else if (ConstantDefinition.ENV == 4) {          // preview
            DEFAULT_API_PATH= "https://tour-api.example/preview/api";
        }
    }

    /**
     * API
     * -----------------------------------------------------------------------------
     */
    public static final String API_ACTION= "action";
    /**
     * Action names for the tour API, one per request kind: tour list, alert message list, tour
     * package, tour detail, AP list, keyword lists and search results.
     */
    public static final String API_GET_TOURS= "getTours";
    public static final String API_GET_ALET_MESSAGE= "getAlertMessageList";
    public static final String API_GET_TOUR_PACKAGE= "getTourPackage";
    public static final String API_GET_TOUR_DETAILS= "getTourDetail";
    public static final String API_AP_LIST= "getAPList";
    public static final String API_GET_KEYWORDS= "getKeywordListAndTrendingKeywordList";
    public static final String API_GET_SEARCH_RESULT= "getSearchResult";

    /**
     * Storage
     * -----------------------------------------------------------------------------
     */
    public static final long VGT_STORAGE_AVAILABLE_BUFFER= 50 * 1024 * 1024;               // 50 MB

    /**
     * Constants
     * -----------------------------------------------------------------------------
     */
    public static final String kDEFUALT_MAC_ADDRESSES= "00:00:00:00:00:00";

    /**
     * Alert Message
     * -----------------------------------------------------------------------------
     */
    public static final String kALERT_PLEASE_DOWNLAOD_TOUR= "D0002";
    /**
     * Alert codes in the same form as the code field VGTAlertMessage reads. Matching one to a
     * parsed alert therefore needs an exact, case-sensitive string match.
     */
    public static final String kALERT_DOWNLOAD_NOT_ENOUGH_SPACE= "D0004";

    public static final String kALERT_EARPHONE_NOT_PLUGGED_AUDIO= "A0001";
    public static final String kALERT_EARPHONE_NOT_PLUGGED_VIDEO= "V0001";
    public static final String kALERT_WIFI_NOT_CONNECTED= "W0003";
    public static final String kALERT_NOT_IN_PARK= "W0002";
    public static final String kALERT_DOWNLOAD_NOT_IN_PARK= "D0005";

    /**
     * Declared out of numeric order, with D1003 between D1001 and D1002; only the string values
     * matter.
     */
    public static final String kALERT_TOUR_NOT_DOWNLOADED= "D1001";
    public static final String kALERT_TOUR_NOT_DOWNLOADED_BUT_AT_ZONE= "D1003";
    public static final String kALERT_TOUR_DOWNLOAD_FAILED= "D1002";

    public static final String kALERT_SHARE_ASK_IMAGE_TEXT= "S0007";
    public static final String kALERT_SHARE_WECHAT_COPIED_CLIBOARD= "S0002";
    public static final String kALERT_SHARE_FACEBOOK_NOT_LOGIN ="S0004";
    public static final String kALERT_SHARE_FACEBOOK_COPIED_CLIBOARD ="S0008";
    public static final String kALERT_SHARE_WEIBO_NOT_LOGIN ="S0005";
    public static final String kALERT_SHARE_WHATSAPP_NOT_INSTALLED="S0006";

    public static final String kALERT_MEDIA_NOT_AVAILABLE_PARKWIDE_WIFI_NOT_CONNECTED= "W0001";

    public static final String kALERT_NETWORK_NOT_AVAILABLE= "W0004";

    /**
     * Search-related
     * -----------------------------------------------------------------------------
     */
    public static final String kALERT_SEARCH_RECOMMEND_DOWNLOAD_TOUR= "D2001";

    /**
     * Preference
     * -----------------------------------------------------------------------------
     */
    public static final int kREQUEST_MEDIA_STATUS= 0x08;

    /**
     * General
     * -----------------------------------------------------------------------------
     */
    public static final String kTOUR= "tour";
    /**
     * kID is "id", while kAPI_ID, which the poi and video constructors read, is "_id", so the two
     * are not interchangeable. kDATA and kAPI_DATA both hold "data".
     */
    public static final String kZONE= "zone";
    public static final String kPOI= "poi";
    public static final String kZONE_DETAILS= "zone_details";
    public static final String kTARGET_DATA= "target_data";
    public static final String kID= "id";
    public static final String kTOUR_ID= "tour_id";
    public static final String kZONE_ID= "zone_id";
    public static final String kPOI_ID= "poi_id";
    public static final String kDATA= "data";
    public static final String kPOI_IMAGES= "poi_images";
    public static final String kPOI_IMAGE_INDEX= "poi_image_index";
    public static final String kPOI_VIDEO= "poi_video";

    /**
     * Resolution label strings are written with a space before the P, so comparisons must use
     * these constants rather than a literal like "720P".
     */
    public static final String kRESOLUTION_LOW= "720 P";
    public static final String kRESOLUTION_HIGH= "1080 P";


    /**
     * Google Analytics
     * -----------------------------------------------------------------------------
     */
    public static final String GA_LABEL_VGT_TOUR= "VGT_TOUR_%s";
    /**
     * Format strings with one %s each, for String.format. With id "t1", GA_LABEL_VGT_TOUR gives
     * "VGT_TOUR_t1" and GA_LABEL_VGT_TOUR_DOWNLOAD gives "VGT_t1_DOWNLOAD". Each needs an
     * argument, since String.format throws when %s has none.
     */
    public static final String GA_LABEL_VGT_ZONE= "VGT_ZONE_%s";
    public static final String GA_LABEL_VGT_POI= "VGT_POI_%s";
    public static final String GA_LABEL_VGT_TOUR_TO_PARK_MAP= "VGT_%s_TO_PARK_MAP";
    public static final String GA_LABEL_VGT_TOUR_DOWNLOAD= "VGT_%s_DOWNLOAD";
    public static final String GA_LABEL_VGT_POI_AUDIO_PLAY= "VGT_%s_AUDIO_PLAY";
    public static final String GA_LABEL_VGT_POI_VIDEO_PLAY= "VGT_%s_VIDEO_PLAY";
    public static final String GA_LABEL_VGT_POI_SHARE_WECHAT= "VGT_%s_SHARE_WECHAT";
    public static final String GA_LABEL_VGT_POI_SHARE_WEIBO= "VGT_%s_SHARE_WEIBO";
    public static final String GA_LABEL_VGT_POI_SHARE_FACEBOOK= "VGT_%s_SHARE_FACEBOOK";
    public static final String GA_LABEL_VGT_POI_SHARE_WHATSAPP= "VGT_%s_SHARE_WHATSAPP";
    /**
     * The video share labels insert _VIDEO before _SHARE, so "p1" gives "VGT_p1_VIDEO_SHARE_WEIBO"
     * where the poi form is "VGT_p1_SHARE_WEIBO".
     */
    public static final String GA_LABEL_VGT_POI_VIDEO_SHARE_WECHAT= "VGT_%s_VIDEO_SHARE_WECHAT";
    public static final String GA_LABEL_VGT_POI_VIDEO_SHARE_WEIBO= "VGT_%s_VIDEO_SHARE_WEIBO";
    public static final String GA_LABEL_VGT_POI_VIDEO_SHARE_FACEBOOK= "VGT_%s_VIDEO_SHARE_FACEBOOK";
    public static final String GA_LABEL_VGT_POI_VIDEO_SHARE_WHATSAPP= "VGT_%s_VIDEO_SHARE_WHATSAPP";

    /**
     * Font
     * -----------------------------------------------------------------------------
     */
    public static final String kFONT_ROBOTO_REGULAR= "fonts/Roboto-Regular.ttf";
    /**
     * Relative paths under a fonts folder; each must match the font file name exactly, including
     * case.
     */
    public static final String kFONT_ROBOTO_BOLD= "fonts/Roboto-Bold.ttf";
    public static final String kFONT_ROBOTO_MEDIUM= "fonts/Roboto-Medium.ttf";

    /**
     * JSON Related
     * -----------------------------------------------------------------------------
     */
    // AlertMessage
    public static final String kAPI_MESSAGE= "message";
    // Banner
    public static final String kAPI_TRIGGER_SURVEY= "triggerSurvey";
    // Ap.class
    public static final String kAPI_EXCEPTIONAL_MAC_ADDRESS= "exceptionalMacAddresses";
    /**
     * Keys read by VGTAp: zoneAP names the nested object, and macAddresses,
     * exceptionalMacAddresses and isStartOrEnd are read inside it. The entry-or-exit flag lives
     * under the key isStartOrEnd.
     */
    public static final String kAPI_ZONE_AP= "zoneAP";
    public static final String kAPI_IS_ENTRY_OR_EXIT= "isStartOrEnd";
    public static final String kAPI_MAC_ADDRESS= "macAddresses";
    // Global
    public static final String kAPI_STATUS= "status";
    /**
     * Keys shared by several constructors. VGTAlertMessage reads code and title, and VGTPoi reads
     * _id, name, description, thumbnail, image and imageCaption. VGTImage and VGTPoiAudio both
     * read path, filename, filetype, originalname and size.
     */
    public static final String kAPI_CODE= "code";
    public static final String kAPI_RESULTS= "results";
    public static final String kAPI_ID= "_id";
    public static final String kAPI_DATA= "data";
    public static final String kAPI_NAME= "name";
    public static final String kAPI_TITLE= "title";
    public static final String kAPI_LANGUAGE= "lang";
    public static final String kAPI_DESCRIPTION= "description";
    public static final String kAPI_THUMBNAIL= "thumbnail";
    public static final String kAPI_IMAGE= "image";
    public static final String kAPI_IMAGE_PATH= "imagePath";
    public static final String kAPI_PATH= "path";
    public static final String kAPI_FILE_NAME= "filename";
    public static final String kAPI_ORIGINAL_NAME= "originalname";
    public static final String kAPI_SIZE= "size";
    public static final String kAPI_FILE_TYPE= "filetype";
    public static final String kAPI_IMAGE_CAPTION= "imageCaption";

    // ZoneList.class / Zone.class/ ZoneDetails.class
    public static final String kAPI_TOUR_LIST= "tourList";
    /**
     * kAPI_ZONE_DETAILS_LIST and kAPI_ZONE_LIST both hold "zoneList", so either constant reads the
     * same JSON field.
     */
    public static final String kAPI_ZONE_DETAILS_LIST= "zoneList";
    public static final String kAPI_PACKAGE_UPDATED= "packageUpdated";
    public static final String kAPI_DOWNLOADABLE= "downloadable";
    public static final String kAPI_BANNER= "banner";
    public static final String kAPI_LOCATION= "location";
    /**
     * contentSharing is the key VGTPoi reads into its share content.
     */
    public static final String kAPI_SHARING_CONTENT= "contentSharing";

    // Poi / Tour
    public static final String kAPI_AUDIO= "audio";
    /**
     * audio names the nested object that VGTPoi passes to VGTPoiAudio.
     */
    public static final String kAPI_AUDIO_PATH= "audioPath";
    public static final String kAPI_POI_LIST= "pointOfInterestList";
    public static final String kAPI_ZONE_LIST= "zoneList";

    // Poi
    public static final String kAPI_VIDEO= "video";
    /**
     * VGTPoiVideo reads videoName, videoLinkLowResolution and videoLinkHighResolution straight
     * from the poi object. VGTPoi reads template, youtubeLink and youku_link, where the last key
     * uses an underscore instead of camelCase.
     */
    public static final String kAPI_VIDEO_NAME= "videoName";
    public static final String kAPI_IMAGE_BANNER= "imageBanner";
    public static final String kAPI_TEMPLATE= "template";
    public static final String kAPI_360p_PATH= "360pPath";
    public static final String kAPI_1080p_PATH= "1080pPath";
    public static final String kAPI_VIDEO_LINK_LOW= "videoLinkLowResolution";
    public static final String kAPI_VIDEO_LINK_HIGH= "videoLinkHighResolution";
    public static final String kAPI_LINK_YOUTUBE= "youtubeLink";
    public static final String kAPI_LINK_YOUKU= "youku_link";

    // Tour
    public static final String kAPI_POIs= "POIs";
    public static final String kAPI_ZONES= "zones";

    // Zone
    public static final String kAPI_POINT_OF_INTEREST= "pointOfInterest";
    public static final String kAPI_ATTRACTION_AREA= "attractionArea";
    public static final String kAPI_IMG_LANDING= "imageLanding";

    // Zone List
    public static final String kAPI_THE_WATER_FRONT= "theWaterfront";
    public static final String kAPI_THE_SUMMIT= "theSummit";

    // Search
    // getKeywordListAndTrendingKeywordList
    public static final String kAPI_ALL_KEYWORDS= "keywordList";
    /**
     * Keys of the keyword response: the full keyword list and the trending keyword list.
     */
    public static final String kAPI_TRENDING_KEYWORDS= "trendingKeywordList";

    // getSearchResult
    public static final String kAPI_TYPE= "type";

    // flow
    public static final String kAPI_PFLOW_ENTITY_CODE= "entity";
    public static final String kKEYWORD= "keyword";
}
