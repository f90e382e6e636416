/*
 * Decides on the app's display language and applies it, and also checks whether a package is
 * installed. getDefaultLangStr picks a code, either the saved choice or one taken from the device
 * locale. changeAppShowLang saves a chosen code and applies it to an Activity's resources.
 * setUserInterfaceLanguage applies the resulting code again and also sets the JVM default locale.
 */
package com.talbenia.opsharedlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import io.paperdb.Paper;

import java.util.Locale;

public class Utils {
    /**
     * A NameNotFoundException from getPackageInfo means the package is not installed: the method
     * prints the stack trace and returns false.
     */
    public static boolean appInstalledOrNot(Activity activity, String desiredPackageName){
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(desiredPackageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
            e.printStackTrace();
        }
        return app_installed;
    }

    public final static String PAPER_MAP_TC_UPDATED_AT = "MAP_TC_UPDATED_AT";
    public final static String PAPER_MAP_EN_UPDATED_AT = "MAP_EN_UPDATED_AT";
    public final static String PAPER_MAP_SC_UPDATED_AT = "MAP_SC_UPDATED_AT";
    public final static String PAPER_BANNER_TOP_SCHEDULER_LAST_DISPLAY = "BANNER_TOP_SCHEDULER_LAST_DISPLAY";


    /**
     * A code saved under MASTER_APP_LANGUAGE always takes priority. Otherwise, device language
     * "zh" with country "CN" (any case) gives "cn", "zh" with another country such as "TW" gives
     * "zh", and any other language gives "en".
     */
    public static String getDefaultLangStr() {
        String langCode = Paper.book().read(ConstantDefinition.MASTER_APP_LANGUAGE, null);
        if( langCode!=null )
            return langCode;

        if (Locale.getDefault().getLanguage().equalsIgnoreCase(ConstantDefinition.TRADITIONALCHINESE_LANGCODE)) {
            if (Locale.getDefault().getCountry().equalsIgnoreCase(ConstantDefinition.SIMPLIFIEDCHINESE_LANGCODE)) {
                return ConstantDefinition.SIMPLIFIEDCHINESE_LANGCODE;
            } else {
                return ConstantDefinition.TRADITIONALCHINESE_LANGCODE;
            }
        } else {
            return ConstantDefinition.ENGLISH_LANGCODE;
        }
    }

    /**
     * langcode must not be null, because a switch on a null String throws. The context must be an
     * Activity, because the cast at the end throws otherwise, and by then the code has already
     * been saved.
     */
    public static void changeAppShowLang(Context context, String langcode){
        if(context==null)
            return;
        if( context.getResources()==null )
            return;
        Resources res = context.getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        switch (langcode) {
            case ConstantDefinition.ENGLISH_LANGCODE:
                conf.locale = Locale.ENGLISH;
                break;
            case ConstantDefinition.TRADITIONALCHINESE_LANGCODE:
                conf.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case ConstantDefinition.SIMPLIFIEDCHINESE_LANGCODE:
                conf.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            // An unknown code shows English but is still saved as given below, so a later
            // getDefaultLangStr call returns that unknown code.
            default:
                conf.locale = Locale.ENGLISH;
        }
        Paper.book().write(ConstantDefinition.MASTER_APP_LANGUAGE, langcode);
        // Every language change also deletes the whole book named by TAG_NOTIFICATION.
        Paper.book(ConstantDefinition.TAG_NOTIFICATION).destroy();
        res.updateConfiguration(conf, dm);
        ((Activity) context).onConfigurationChanged(conf);
    }

    /**
     * Unlike changeAppShowLang, this writes nothing to Paper and does not notify the Activity, but
     * it does call Locale.setDefault.
     */
    public static void setUserInterfaceLanguage(Activity activity) {
        String language = getDefaultLangStr();

        Resources res = activity.getResources();

        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        // The branches below always replace this initial value, and any code other than "zh" or
        // "cn" falls to English.
        Locale locale = Locale.TRADITIONAL_CHINESE;
        if (language.equals(ConstantDefinition.TRADITIONALCHINESE_LANGCODE)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals(ConstantDefinition.SIMPLIFIEDCHINESE_LANGCODE)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }
        Locale.setDefault(locale);
        conf.locale = locale;
        DisplayMetrics dm = res.getDisplayMetrics();
        res.updateConfiguration(conf, dm);
    }
}
