/*
 * Static helpers over a private SharedPreferences file that store the chosen language and a
 * per-tour download flag, plus font loading from assets. Every method uses the Context stored by
 * setup, so setup must be called first.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.talbenia.opvirtualguidetourlib.model.VGTTour;

public class VGTConfig {

    private static Context pContext;


    public static final String kLAN_EN = "en";
    public static final String kLAN_CN = "cn";
    public static final String kLAN_ZH = "tw";

    public static String kPreferences = "VGT_Preferences";
    private static final String kLanguage = "vgt_language_key";
    private static final String kTourDownloaded = "vgt_tour_download_success";

    public static void setup(Context context) {
        pContext = context;
    }

    public static void setLanguageKey(String languageKey) {
        SharedPreferences sp = pContext.getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // commit writes synchronously and returns once the value is saved.
        edit.putString(kLanguage, languageKey).commit();
    }

    public static String getCurrentLanguageKey() {
        SharedPreferences sp = pContext.getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
        // Defaults to "en" when nothing was saved.
        return sp.getString(kLanguage, "en");
    }

    public static Typeface typefaceForName(String path) {
        // path is relative to the app's assets folder.
        return Typeface.createFromAsset(pContext.getApplicationContext().getAssets(), path);
    }

    public static void setTourDownloadCompleted(VGTTour theTour, boolean isDownloadSuccess) {
        SharedPreferences sp = pContext.getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One flag per tour, keyed by id, e.g. id 42 gives "vgt_tour_download_success_42";
        // isTourDownloadCompleted reads the same key and defaults to false.
        editor.putBoolean(kTourDownloaded +"_"+ theTour.getId(), isDownloadSuccess).commit();
    }

    public static boolean isTourDownloadCompleted(VGTTour tour) {
        SharedPreferences sp = pContext.getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
        return sp.getBoolean(kTourDownloaded + "_"+ tour.getId(), false);
    }
}
