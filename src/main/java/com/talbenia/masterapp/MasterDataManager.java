/*
 * Holds app-wide settings and flags in one eagerly created singleton, backed by a private
 * SharedPreferences file named by ES_PREF_NAME. setContext must run first. It opens the file,
 * creates the single Editor that every setter reuses, and loads the tutorial, update, date and
 * language values into fields. Those four setters write the field and the file together, while
 * most other flags are read from the file on each call. Parkmap status, the switches filled by
 * setupAppSetting, the survey list and the lucky-draw texts live only in memory and start from
 * their defaults in each new process. Each write calls commit, which saves synchronously.
 */
package com.talbenia.masterapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.model.SurveyBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MasterDataManager {
    /**
     * Created when the class loads, so getInstance never returns null, but the preference-backed
     * members need setContext first because sharedPref and editor stay null until then.
     */
    private static MasterDataManager ourInstance = new MasterDataManager();
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    private Context context;
    private String ES_PREF_NAME = "ES_PREF_NAME";
    private boolean isMasterTutorialEnded = false;
    private boolean isTodayUpdateApp = false;
    private long todayDate;
    private String ISTODAYDATE_KEY = "TODAYDATE_KEY";
    private String ISMASTER_TUTORIALEND_KEY = "ISMASTER_TUTORIALEND_KEY";
    private String ISUPDATEAPP_KEY = "ISUPDATEAPP_KEY";
    private String LANGUAGE_KEY = "language";
    private String SELECTED_ATTRACTION_CATEGORY = "SelectedAttractionCategory";
    private String language;
    private String enableEscheduler;
    private String enableVgt;
    /**
     * Kept only in memory; reads as inactive until setParkmapStatus is called in the current
     * process.
     */
    private String parkmapStatus = "inactive";

    public boolean isNativeConservationMatter() {
        return nativeConservationMatter;
    }

    public boolean isNativeTicketInformation() {
        return nativeTicketInformation;
    }

    public boolean isNativeGetCloserToAnimal() {
        return nativeGetCloserToAnimal;
    }

    public boolean isNativeGuestServices() {
        return nativeGuestServices;
    }

    public boolean isNativeTransportation() {
        return nativeTransportation;
    }

    /**
     * These six flags stay false until setupAppSetting sets them from a settings model.
     */
    private boolean nativeConservationMatter = false;
    private boolean nativeTicketInformation = false;
    private boolean nativeTransportation = false;
    private boolean nativeGetCloserToAnimal = false;
    private boolean nativeGuestServices = false;
    private boolean enableAnimalCollectionGame = false;
    /**
     * Held only in memory; getSurveyBean searches it by type.
     */
    private List<SurveyBean> surveyBeanList;

    private static final String APP_FIRST_LAUNCH = "OP_FIRST_LAUNCH";
    private static final String ENABLE_ESCHEDULER_KEY = "ENABLE_ESCHEDULER";
    private static final String ENABLE_VGT_KEY = "ENABLE_VGT";
    private static final String PARKMAP_ONLINE_TUTOR_SHOWN = "PARKMAP_ONLINE_TUTORU_SHOWN_KEY";
    private static final String PARKMAP_OFFLINE_TUTOR_SHOWN = "PARKMAP_OFFLINE_TUTORU_SHOWN_KEY";
    private static final String ANIMAL_COLLECTION_TUTOR_SHOWN = "ANIMAL_COLLECTION_TUTORU_SHOWN_KEY";

    public static MasterDataManager getInstance() {
        return ourInstance;
    }

    private MasterDataManager() {
    }

    public void setContext(Context context) {
        this.context = context;
        // Each call reopens the file and replaces the shared editor and the cached fields with
        // what is stored at that moment.
        sharedPref = context.getSharedPreferences(ES_PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        isMasterTutorialEnded = sharedPref.getBoolean(ISMASTER_TUTORIALEND_KEY, false);
        isTodayUpdateApp = sharedPref.getBoolean(ISUPDATEAPP_KEY, false);
        todayDate = sharedPref.getLong(ISTODAYDATE_KEY, 0);
        language = sharedPref.getString(LANGUAGE_KEY, "");
        // An empty stored language means none was chosen yet. The device locale then picks a code,
        // and setLanguage saves it, so the locale is consulted only until a language is stored.
        if (language == null || language.equals("")) {

            Configuration config = context.getApplicationContext().getResources().getConfiguration();

            // The device language code is compared with the language part of the Chinese locales,
            // not their country, and anything else falls back to en.
            if (config.locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                setLanguage("cn");
                language = "cn";
            } else if (config.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
                setLanguage("zh");
            } else {
                setLanguage("en");
            }
        }
    }

    public void setIsMasterTutorialEnded(boolean isMasterTutorialEnded) {
        // Updates both the cached field that the getter returns and the stored value, so a later
        // setContext loads the same value.
        this.isMasterTutorialEnded = isMasterTutorialEnded;
        editor.putBoolean(ISMASTER_TUTORIALEND_KEY, isMasterTutorialEnded);
        editor.commit();
    }

    public boolean getIsMasterTutorialEnded() {
        return isMasterTutorialEnded;
    }

    public void setIsTodayUpdate(boolean isTodayUpdateApp) {
        this.isTodayUpdateApp = isTodayUpdateApp;
        editor.putBoolean(ISUPDATEAPP_KEY, isTodayUpdateApp);
        editor.commit();
    }

    public boolean getIsTodayUpdate() {
        return isTodayUpdateApp;
    }

    public void setTodayDate(long todayDate) {
        this.todayDate = todayDate;
        editor.putLong(ISTODAYDATE_KEY, todayDate);
        editor.commit();
    }

    public long getTodayDate() {
        return todayDate;
    }

    public void setLanguage(String lang) {
        this.language = lang;
        editor.putString(LANGUAGE_KEY, language);
        editor.commit();
    }

    public String getLanguage() {
        return language;
    }

    public void setEnableEscheduler(String enableEscheduler) {
        editor.putString(ENABLE_ESCHEDULER_KEY, enableEscheduler);
        editor.commit();
    }

    /**
     * Read from the file on every call rather than cached; an unset key gives an empty string, as
     * it does in getEnableVgt.
     */
    public String getEnableEscheduler() {
        return sharedPref.getString(ENABLE_ESCHEDULER_KEY, "");
    }

    public void setEnableVgt(String enableVgt) {
        editor.putString(ENABLE_VGT_KEY, enableVgt);
        editor.commit();
    }

    public String getEnableVgt() {
        return sharedPref.getString(ENABLE_VGT_KEY, "");
    }

    /**
     * Returns true until updateAppLaunched stores false, including on a fresh install where the
     * key is absent.
     */
    public boolean isAppFirstLaunch() {
        return sharedPref.getBoolean(APP_FIRST_LAUNCH, true);
    }

    public void updateAppLaunched() {
        editor.putBoolean(APP_FIRST_LAUNCH, false);
        editor.commit();
    }

    public void setSelectedAttractionCategory(String newCategoryId) {
        editor.putString(SELECTED_ATTRACTION_CATEGORY, newCategoryId).commit();
    }

    public String getSelectedAttractionCategory() {
        // Without a saved choice the default category id attraction_type_id_all is returned.
        return sharedPref.getString(SELECTED_ATTRACTION_CATEGORY, "attraction_type_id_all");
    }

    public boolean isParkmapOnlineTutorialShown() {
        return sharedPref.getBoolean(PARKMAP_ONLINE_TUTOR_SHOWN, false);
    }

    public void updateParkmapOnlineTutorialShown() {
        editor.putBoolean(PARKMAP_ONLINE_TUTOR_SHOWN, true);
        editor.commit();
    }

    public boolean isParkmapOfflineTutorialShown() {
        return sharedPref.getBoolean(PARKMAP_OFFLINE_TUTOR_SHOWN, false);
    }

    public void updateParkmapOfflineTutorialShown() {
        editor.putBoolean(PARKMAP_OFFLINE_TUTOR_SHOWN, true);
        editor.commit();
    }

    public boolean isAnimalCollectionTutorialShown() {
        return sharedPref.getBoolean(ANIMAL_COLLECTION_TUTOR_SHOWN, false);
    }

    public void updateAnimalCollectionTutorialShown() {
        editor.putBoolean(ANIMAL_COLLECTION_TUTOR_SHOWN, true);
        editor.commit();
    }

    public String getParkmapStatus() {
        return parkmapStatus;
    }

    public void setParkmapStatus(String parkmapStatus) {
        this.parkmapStatus = parkmapStatus;
    }

    public void setupAppSetting(AppSettingsModel appSettingsModel) {

        // A null model leaves the previous flag values in place.
        if (appSettingsModel == null) {
            return;
        }

        // Each switch is true only for the value app in any letter case. The literal is on the
        // left, so a null switch reads as false, but getData must return a non-null object.
        nativeConservationMatter = "app".equalsIgnoreCase(appSettingsModel.getData().getSwitchConservationMatter());
        nativeTicketInformation = "app".equalsIgnoreCase(appSettingsModel.getData().getSwitchTicketInformation());
        nativeGuestServices = "app".equalsIgnoreCase(appSettingsModel.getData().getSwitchGuestServices());
        nativeGetCloserToAnimal = "app".equalsIgnoreCase(appSettingsModel.getData().getSwitchGetCloserToAnimal());
        nativeTransportation = "app".equalsIgnoreCase(appSettingsModel.getData().getSwitchTransportation());
        // The game flag instead needs the value on, for example ON or On.
        enableAnimalCollectionGame = "on".equalsIgnoreCase(appSettingsModel.getData().getEnableAnimalCollectionGame());

    }

    public boolean animalCollectionGameEnabled() {
        return enableAnimalCollectionGame;
    }

    private static final String ADHOC_NOTICE_SHOWN_DATE = "ADHOC_NOTICE_SHOWN_DATE_KEY";

    private static final String SAMSUNG_POPUP_KEY = "neverShowSamsungPopupAgain";

    public void setNeverDisplaySamsungPopup(boolean neverDisplayAgain) {
        editor.putBoolean(SAMSUNG_POPUP_KEY, neverDisplayAgain);
        editor.commit();
    }

    public boolean isNeverDisplaySamsungPopup() {
        return sharedPref.getBoolean(SAMSUNG_POPUP_KEY, false);
    }

    public List<SurveyBean> getSurveyBeanList() {
        return surveyBeanList;
    }

    public void setSurveyBeanList(List<SurveyBean> surveyBeanList) {
        this.surveyBeanList = surveyBeanList;
    }

    public SurveyBean getSurveyBean(String typeKey) {

        // Returns null both when no list was set and when no entry matches.
        if (surveyBeanList == null) return null;

        for (SurveyBean surveyBean : surveyBeanList) {
            // The first entry whose type equals typeKey wins; typeKey must not be null, while
            // entries with a null type are skipped.
            if (typeKey.equals(surveyBean.getType())) {
                return surveyBean;
            }
        }
        return null;
    }

    public void setAdhocNoticeShown() {
        // Stores the full timestamp; isAdhocNoticeShown later reduces it to year and day of year
        // in the default time zone.
        editor.putLong(ADHOC_NOTICE_SHOWN_DATE, System.currentTimeMillis());
        editor.commit();
    }

    public boolean isAdhocNoticeShown() {
        // Zero, used when nothing was stored, maps to the epoch, an earlier year, so the notice
        // counts as not shown.
        long shownTime = sharedPref.getLong(ADHOC_NOTICE_SHOWN_DATE, 0);
        Calendar today = Calendar.getInstance();
        int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        int year = today.get(Calendar.YEAR);
        Calendar shownTimeCalendar = Calendar.getInstance();
        shownTimeCalendar.setTimeInMillis(shownTime);
        int shownTimeYear = shownTimeCalendar.get(Calendar.YEAR);
        int shownTimeDayOfYear = shownTimeCalendar.get(Calendar.DAY_OF_YEAR);

        // Example: shown on day 100 and checked on day 100 of the same year gives true. Checked on
        // day 101 it gives false, as does any check in a later year.
        if (shownTimeYear < year) {
            return false;
        } else if (shownTimeDayOfYear >= dayOfYear) {
            return true;
        }
        return false;
    }

    private static final String ANIMAL_COLLECTION_GAME_COMPLETION = "ANIMAL_COLLECTION_GAME_COMPLETION";

    public void setAnimalCollectionGameCompleted(int stage) {
        editor.putInt(ANIMAL_COLLECTION_GAME_COMPLETION, stage);
        editor.commit();
    }

    public int getAnimalCollectionGameCompleted() {
        // Defaults to stage 0 when no stage has been stored.
        return sharedPref.getInt(ANIMAL_COLLECTION_GAME_COMPLETION, 0);
    }

    public String getAnimalCollectionLuckyDrawDescription(String language) {
        // Returns null when the language has no entry; setAnimalCollectionLuckyDrawDescription
        // must have supplied the map first.
        return animalCollectionLuckyDrawDescription.get(language);
    }

    public void setAnimalCollectionLuckyDrawDescription(Map<String, String> animalCollectionLuckyDrawDescription) {
        this.animalCollectionLuckyDrawDescription = animalCollectionLuckyDrawDescription;
    }

    private Map<String, String> animalCollectionLuckyDrawDescription ;

    private static final String ANIMAL_COLLECTION_CAMPAIGN_SHOWN = "ANIMAL_COLLECTION_CAMPAIGN_SHOWN";

    public boolean isAnimalCollectionCampainStartPopupShown() {
        // Defaults to false until setAnimalCollectionCampaignShown stores true.
        return sharedPref.getBoolean(ANIMAL_COLLECTION_CAMPAIGN_SHOWN, false);
    }

    public void setAnimalCollectionCampaignShown(boolean shown) {
        editor.putBoolean(ANIMAL_COLLECTION_CAMPAIGN_SHOWN, shown);
        editor.commit();
    }
}
