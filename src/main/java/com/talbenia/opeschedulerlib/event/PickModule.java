/*
 * String keys for the three pick settings, each compared as the exact stored text.
 */
package com.talbenia.opeschedulerlib.event;

public class PickModule {

    public static final String SETTING_BEST_MATCH = "best_match";
    public static final String SETTING_DEFAULT = "defalut";
    public static final String SETTING_PICK_YOUR_OWN = "pick_your_own";

}
