/*
 * Holds one text in three variants, sc, tc and en, and picks one by app language code; each getter
 * turns null into an empty string.
 */
package com.talbenia.masterapp.model;

public class OPNameBean {
    private String sc;
    private String tc;
    private String en;

    /**
     * "cn" gives sc, "zh" gives tc, and anything else gives en. The result is never null, but a
     * null lang throws NullPointerException.
     */
    public String getLanguage(String lang){
        String displayText;
        switch (lang){
            case "cn":
                displayText = getSc();
                break;
            case "zh":
                displayText = getTc();
                break;
            case "en":
            default:
                displayText = getEn();
                break;
        }
        return displayText;
    }


    public String getSc() {
        return sc == null ? "" : sc;
    }

    /**
     * The parameter is named cn but fills sc.
     */
    public void setSc(String cn) {
        this.sc = cn;
    }

    public String getTc() {
        return tc == null ? "" : tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getEn() {
        return en == null ? "" : en;
    }

    public void setEn(String en) {
        this.en = en;
    }
}
