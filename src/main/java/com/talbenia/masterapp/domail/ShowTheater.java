/*
 * Holds one theatre's id and its name in three languages, with getters that return an empty string
 * instead of null for a missing id or name map.
 */
package com.talbenia.masterapp.domail;

public class ShowTheater {

    private int __v;
    private String _id;
    private NameMap name;
    private int sortOrder;

    public String get_id() {
        if (_id == null)
            return "";
        return _id;
    }

    /**
     * "zh" reads tc, "cn" reads sc and any other code falls back to en; a null lang throws
     * NullPointerException.
     */
    public String getName(String lang){
        if (name == null)
            return "";

        String text;

        switch (lang) {
            case "zh":
                text = name.getTc();
                break;
            case "cn":
                text = name.getSc();
                break;
            case "en":
            default:
                text = name.getEn();
                break;
        }
        return text;
    }

    public static class NameMap{
        private String tc;
        private String sc;
        private String en;

        public String getTc() {
            return tc;
        }

        public String getSc() {
            return sc;
        }

        public String getEn() {
            return en;
        }
    }
}
