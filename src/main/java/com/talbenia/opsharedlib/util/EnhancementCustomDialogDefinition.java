/*
 * Turns a short RT code into its longer matching code through getGuluRestCode, with one fallback
 * code for anything unmatched. The class also holds key strings for recording last-display and
 * last-redeem values and a hide flag.
 */
package com.talbenia.opsharedlib.util;

public class EnhancementCustomDialogDefinition {

    private static String TAG ="EnhancementCustomDialogDefinition";

    public static String PAPER_ENHANCEMENT_DIALOG_GULU_LAST_DISPLAY = "GULU_DIALOG_LAST_DISPLAY";
    public static String PAPER_ENHANCEMENT_DIALOG_TICKET_EVENT_LAST_REDEEM = "TICKET_EVENT_LAST_REDEEM";
    public static String PAPER_HIDE_TC_FOR_GULU = "HIDE_TC_FOR_GULU";

    public static String REDIRECT_GULU_KEY= "Gulu";

    public static String GULU_RT001= "RT001";
    public static String GULU_RT003= "RT003";
    public static String GULU_RT004= "RT004";
    public static String GULU_RT005= "RT005";
    public static String GULU_RT007= "RT007";
    public static String GULU_RT006= "RT006";

    /**
     * The codes pair in this order: RT001 to R101201, RT003 to R101202, RT004 to R101203, RT005 to
     * R101204, RT007 to R101205 and RT006 to R101206.
     */
    public static String GULU_REST_CODE_RT001= "R101201";
    public static String GULU_REST_CODE_RT003= "R101202";
    public static String GULU_REST_CODE_RT004= "R101203";
    public static String GULU_REST_CODE_RT005= "R101204";
    public static String GULU_REST_CODE_RT007= "R101205";
    public static String GULU_REST_CODE_RT006= "R101206";

    public static String GULU_REST_CODE_OCEAN_PARK = "F100000";
    /**
     * Checks the argument against each short code in turn with equals and returns the paired code.
     * Any other value, for example "RT002" or an empty string, returns GULU_REST_CODE_OCEAN_PARK.
     * The argument must not be null, because equals is called on it.
     */
    public static String getGuluRestCode(String guluRestCode){

        if(guluRestCode.equals(GULU_RT001)){
            return GULU_REST_CODE_RT001;
        }else if(guluRestCode.equals(GULU_RT003)){
            return GULU_REST_CODE_RT003;
        }else if(guluRestCode.equals(GULU_RT004)){
            return GULU_REST_CODE_RT004;
        }else if(guluRestCode.equals(GULU_RT005)){
            return GULU_REST_CODE_RT005;
        }else if(guluRestCode.equals(GULU_RT007)){
            return GULU_REST_CODE_RT007;
        }else if(guluRestCode.equals(GULU_RT006)){
            return GULU_REST_CODE_RT006;
        }else {
            return GULU_REST_CODE_OCEAN_PARK;
        }
    }
}
