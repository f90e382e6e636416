/*
 * Groups the English, traditional and simplified variants of one animal entry and hands back the
 * one matching a language code.
 */
package com.talbenia.masterapp.domain.animalcollection;

public class AnimalDetailData {

    private AnimalDetail en;
    private AnimalDetail tc;
    private AnimalDetail sc;

    /**
     * Setters may be called in any order; any variant left unset stays null.
     */
    public void setEn(AnimalDetail en) {
        this.en = en;
    }

    public void setTc(AnimalDetail tc) {
        this.tc = tc;
    }

    public void setSc(AnimalDetail sc) {
        this.sc = sc;
    }

    // "cn" is simplified Chinese, "zh" traditional Chinese; anything else falls back to English
    public AnimalDetail getAnimalDetailByLang(String lang) {
        // Matching is exact and case-sensitive, so "CN" or "zh-TW" gets the English variant; the
        // result is null when the chosen variant's setter was never called.
        if (lang == null) {
            return getEn();
        } else if ("cn".equals(lang)) {
            return getSc();
        } else if ("en".equals(lang)) {
            return getEn();
        } else if ("zh".equals(lang)) {
            return getTc();
        } else {
            return getEn();
        }
    }

    public AnimalDetail getEn() {
        return en;
    }

    public AnimalDetail getTc() {
        return tc;
    }

    public AnimalDetail getSc() {
        return sc;
    }

    @Override
    public String toString() {
        return "AnimalDetailData{" +
                "en=" + en +
                ", tc=" + tc +
                ", sc=" + sc +
                '}';
    }
}
