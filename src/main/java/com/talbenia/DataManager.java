/*
 * Keeps the library's settings in one process-wide instance. The getters other than
 * getMaxNumOfPass read the preferences file directly, and the other setters go through put, which
 * writes synchronously. setContext must be called before any of them, since sharedPref stays null
 * until then. Flags are stored as booleans, the tickets count as a string, the ticket list as a
 * Base64 string and the notified ids as a string set.
 */
package com.talbenia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide state of the ride reservation library, stored in the "ES_PREF_NAME"
 * SharedPreferences file (shared with MasterDataManager). The maximum number of passes is cached
 * for the process only; it and the paired tickets count are -1 until fetched.
 */
public class DataManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DataManager ourInstance = new DataManager();
    SharedPreferences sharedPref;
    private String ES_PREF_NAME = "ES_PREF_NAME";
    private static final String LANGUAGE_KEY = "language";
    private static final String PAIRED_CODE_KEY = "PAIRED_CODE";
    private static final String PAIRED_TICKETS_KEY = "PAIRED_TICKETS";
    private static final String PAIRED_TICKETS_NUM_KEY = "PAIRED_TICKETS_NUM";
    private static final String HAS_SURPRISE_PASS_KEY = "HAS_SURPRISE_PASS";
    private static final String PAIRING_TUTORIAL_END_KEY = "ISPAIRING_TUTORIALEND_KEY";
    private static final String SCHEDULING_TUTORIAL_END_KEY = "ISSCHEDULING_TUTORIALEND_KEY";
    private static final String SWITCH_DEVICE_TUTORIAL_KEY = "SWITCH_DEVICE_TUTORIAL_SHOWN";
    private static final String PICK_MODULE_KEY = "PICK_MODULE";
    private static final String NOTIFIED_RA_IDS_KEY = "NOTIFIED_RA_IDS";

    private int maxNumOfPass = -1;

    public static DataManager getInstance() {
        return ourInstance;
    }

    private DataManager() {
    }

    public void setContext(Context context) {
        sharedPref = context.getApplicationContext().getSharedPreferences(ES_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null removes the key, and Boolean and Set values get their own typed entries. Anything else
     * is cast to String, so an Integer here throws ClassCastException; setPairedTicketsNum turns
     * its number into a string first for this reason.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // Stores a copy, so later changes to the caller's set don't reach the stored one.
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public String getLanguage() {
        return sharedPref.getString(LANGUAGE_KEY, "en");
    }

    public void setLanguage(String language) {
        put(LANGUAGE_KEY, language);
    }

    /** null unpairs the device. */
    public void setPairedCode(String pairedCode) {
        put(PAIRED_CODE_KEY, pairedCode);
    }

    public String getPaired_code() {
        return sharedPref.getString(PAIRED_CODE_KEY, null);
    }

    public boolean isPaired() {
        String code = getPaired_code();
        // A stored empty string counts as not paired, the same as a removed code.
        return code != null && !code.isEmpty();
    }

    /** The ticket id list as CommonUtils.SceneListToString wrote it (Base64 of the serialised list). */
    public void setPairedTickets(String pairedTickets) {
        put(PAIRED_TICKETS_KEY, pairedTickets);
    }

    public ArrayList<String> getPairedTickets() {
        String s = sharedPref.getString(PAIRED_TICKETS_KEY, null);
        // No stored list, or one that fails to decode or deserialise, gives an empty list rather
        // than null.
        if (s == null) return new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)))) {
            return (ArrayList<String>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public int getPairedTicketsNum() {
        // -1 until setPairedTicketsNum is first called; the value is kept as a decimal string and
        // parsed back on each read.
        return Integer.parseInt(sharedPref.getString(PAIRED_TICKETS_NUM_KEY, "-1"));
    }

    public void setPairedTicketsNum(int pairedTicketsNum) {
        put(PAIRED_TICKETS_NUM_KEY, String.valueOf(pairedTicketsNum));
    }

    public int getMaxNumOfPass() {
        return maxNumOfPass;
    }

    public void setMaxNumOfPass(int maxNumOfPass) {
        this.maxNumOfPass = maxNumOfPass;
    }

    public boolean getHasSurprisePass() {
        return sharedPref.getBoolean(HAS_SURPRISE_PASS_KEY, false);
    }

    public void setHasSurprisePass(boolean hasSurprisePass) {
        put(HAS_SURPRISE_PASS_KEY, hasSurprisePass);
    }

    public boolean getIsPairingTutorialEnded() {
        return sharedPref.getBoolean(PAIRING_TUTORIAL_END_KEY, false);
    }

    public void setIsPairingTutorialEnded(boolean ended) {
        put(PAIRING_TUTORIAL_END_KEY, ended);
    }

    public boolean getIsSchudulingTutorialEnded() {
        return sharedPref.getBoolean(SCHEDULING_TUTORIAL_END_KEY, false);
    }

    public void setIsSchudulingTutorialEnded(boolean ended) {
        put(SCHEDULING_TUTORIAL_END_KEY, ended);
    }

    public boolean isSwitchDeviceTutorialShown() {
        return sharedPref.getBoolean(SWITCH_DEVICE_TUTORIAL_KEY, false);
    }

    public void setIsSwitchDeviceTutorialShown(boolean shown) {
        put(SWITCH_DEVICE_TUTORIAL_KEY, shown);
    }

    /** "defalut" until the user or the server picks "best_match" or "pick_your_own". */
    public String getPickModule() {
        return sharedPref.getString(PICK_MODULE_KEY, "defalut");
    }

    public void setPickModule(String pickModule) {
        put(PICK_MODULE_KEY, pickModule);
    }

    public Set<String> getNotifiedRaIdSet() {
        Set<String> ids = sharedPref.getStringSet(NOTIFIED_RA_IDS_KEY, null);
        // Returns a copy so callers can change it freely; null when no set was ever stored or it
        // was cleared.
        return ids == null ? null : new HashSet<>(ids);
    }

    /** null forgets the notified ids. */
    public void setNotifiedRaIdSet(Set<String> ids) {
        put(NOTIFIED_RA_IDS_KEY, ids);
    }
}
