/*
 * Holds one search result: its id, name, description, keywords, a thumbnail file and a linked
 * entity that points on to an area and a location. The flattening getters on the outer class walk
 * these links and return an empty string at the first missing one, so callers can read text
 * without null checks. Every getName(lang) chooses the same way: "zh" reads tc or nameCht, "cn"
 * reads sc or nameChs, and any other code reads the English field.
 */
package com.talbenia.masterapp.domail;

import java.util.ArrayList;

public class ShowSearch {

    private String _id;
    private OceanFile thumbnail;
    private String name;
    private String description;
    private ArrayList<String> langKeywords;
    private OceanEntity entity;

    public String get_id() {
        return _id;
    }

    public OceanFile getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns path/filename of the thumbnail, or an empty string when there is no thumbnail.
     */
    public String getThumbnailPath(){
        if (thumbnail == null){
            return "";
        }

        return thumbnail.getFilePath();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getLangKeywords() {
        return langKeywords;
    }

    public OceanEntity getEntity() {
        return entity;
    }

    public String getEntityId(){
        if (entity == null){
            return "";
        }

        return entity.get_id();
    }

    /**
     * Returns an empty string when the entity or its location is missing. It can still return null
     * when the location exists but the chosen name field is null.
     */
    public String getEntityLoctionName(String lang){
        if (entity == null){
            return "";
        }
        if (entity.getLocation() == null)
            return "";

        return entity.getLocation().getName(lang);
    }

    /**
     * Same checks as getEntityLoctionName, walking to the area instead.
     */
    public String getEntityAreaName(String lang){
        if (entity == null){
            return "";
        }
        if (entity.getArea() == null)
            return "";

        return entity.getArea().getName(lang);
    }

    public static class OceanFile{


        private String _id;
        private String filename;
        private String path;
        private int size;
        private String filetype;
        private String originalname;

        /**
         * Joins with a slash; a null path or filename appears as the text "null".
         */
        public String getFilePath() {
            return path + "/" +filename;
        }
    }

    public static class OceanArea{
        private int __v;
        private String _id;
        private NameMap name;
        private int sortOrder;
        private String entityRegion;

        public String get_id() {
            return _id;
        }

        public String getEntityRegion() {
            return entityRegion;
        }

        /**
         * A null lang throws NullPointerException, because switch on a String calls hashCode,
         * while an unknown code such as "fr" falls through to en. An empty string comes back only
         * when name is null; a missing translation comes back as null.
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
    }

    public static class OceanLocation{
        private int __v;
        private String _id;
        private NameMap name;
        private String entityZone;

        public String get_id() {
            return _id;
        }

        public String getEntityZone() {
            return entityZone;
        }

        /**
         * Same language choice and null behaviour as OceanArea.getName.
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

    public static class OceanEntity{
        private int __v;
        private String _id;
        private OceanArea area;
        private OceanLocation location;
        private boolean isPflowRecord;
        private boolean seasonal;
        private boolean isActive;
        private String region;
        private String zone;
        private String entity;
        private String type;
        private String nameChs;
        private String nameCht;
        private String nameEng;
        private String entityCode;

        /**
         * Returns an empty string instead of null, which getEntityId passes on unchanged.
         */
        public String get_id() {
            if (_id == null)
                return "";
            return _id;
        }

        public String getEntity() {
            return entity;
        }

        public OceanArea getArea() {
            return area;
        }

        public OceanLocation getLocation() {
            return location;
        }

        public boolean isPflowRecord() {
            return isPflowRecord;
        }

        public boolean isSeasonal() {
            return seasonal;
        }

        public boolean isActive() {
            return isActive;
        }

        public String getRegion() {
            return region;
        }

        public String getZone() {
            return zone;
        }

        public String getType() {
            return type;
        }

        /**
         * Reads the entity's own three name fields rather than a NameMap and has no empty-string
         * default, so a missing translation returns null. A null lang throws.
         */
        public String getName(String lang){
            String text;

            switch (lang) {
                case "zh":
                    text = getNameCht();
                    break;
                case "cn":
                    text = getNameChs();
                    break;
                case "en":
                default:
                    text = getNameEng();
                    break;
            }

            return text;
        }

        public String getNameChs() {
            return nameChs;
        }

        public String getNameCht() {
            return nameCht;
        }

        public String getNameEng() {
            return nameEng;
        }

        public String getEntityCode() {
            return entityCode;
        }

        public int get__v() {
            return __v;
        }
    }
}
