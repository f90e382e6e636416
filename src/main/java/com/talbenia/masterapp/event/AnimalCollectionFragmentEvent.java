/*
 * Named int codes 100 to 107 for animal collection actions, numbered in declaration order. Unlike
 * most event classes here, it extends no base class.
 */
package com.talbenia.masterapp.event;

public class AnimalCollectionFragmentEvent {
    public static final int BACK = 100;
    public static final int BACK_TO_MAIN = 101;
    public static final int TO_ANIMAL_SCAN = 102;
    public static final int TO_ANIMAL_DETAILS_WEBVIEW = 103;
    public static final int TO_ANIMAL_QandA = 104;
    public static final int TO_ANIMAL_GAME_RULES = 105;
    public static final int TO_ANIMAL_LUCKY_DRAW_FORM = 106;
    public static final int TO_ANIMAL_LUCKY_DWAW_RECORD = 107;

}
