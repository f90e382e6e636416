/*
 * Holds app-wide static settings: the selected environment and store, the tag and key strings read
 * by the Paper storage calls in the other utilities, and the three app language codes.
 */
package com.talbenia.opsharedlib.util;

public class ConstantDefinition {

    public static boolean IsInteractiveParkMap = true;

    public static final int DEV = 0;
    public static final int UAT = 1;
    public static final int PROD = 2;
    public static final int UAT_PREVIEW = 3;
    public static final int PROD_PREVIEW = 4;

    /**
     * ENV holds one of DEV to PROD_PREVIEW, and envStrArray gives one label per environment
     * constant in the same order, from 0 to 4.
     */
    public static int ENV = PROD;

    public static String[] envStrArray = { "DEV" , "UAT" , "" , "UAT PREVIEW" , "PROD PREVIEW" };


    public static final int GOOLGE = 0;
    public static final int BAIDU = 1;
    public static final int SAMSUNG = 2;
    public static int BUILD_STORE = GOOLGE;

    public final static String TAG_NOTIFICATION= "op_master_notifcation_tag";
    public final static String TAG_NOTIFICATION_READ= "NOTIFICATION_READ";

    public static final String MASTER_APP_LANGUAGE = "MASTER_APP_LANGUAGE";
    public static final String ENGLISH_LANGCODE = "en";
    /**
     * The app uses "zh" for Traditional and "cn" for Simplified Chinese, and
     * Utils.getDefaultLangStr also compares "cn" against the device country code.
     */
    public static final String TRADITIONALCHINESE_LANGCODE = "zh";
    public static final String SIMPLIFIEDCHINESE_LANGCODE = "cn";
}
