/*
 * Describes a show as parsed data: localized name and description, thumbnail and image files,
 * theater, keywords, the owning entity and that entity's show schedule. The nested entity, area
 * and location types each resolve a display name from a language code: "zh" and "cn" pick two
 * variants and any other code falls back to English. Show adds helpers that turn image files into
 * path strings and read the entity's area or location name. Those name helpers return an empty
 * string when a link in that chain is missing.
 */
package com.talbenia.masterapp.domail;

import java.util.ArrayList;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
public class Show {
    @NoArgsConstructor
    @Getter
    static public class OceanEntity {
        private String _id;
        private String entity;
        private OceanArea area;
        private OceanLocation location;
        private boolean isPflowRecord;
        private boolean seasonal;
        private boolean isActive;
        private String region;
        private String zone;
        private String type;
        private String nameChs;
        private String nameCht;
        private String nameEng;
        private String entityCode;
        private int __v;

        /**
         * lang must be non-null, as a String switch throws NullPointerException on null; unknown
         * codes fall through to the English name.
         */
        public String getName(String lang) {
            switch (lang ) {
                case "zh":
                    return getNameCht();
                case "cn":
                    return getNameChs();
                case "en":
                default:
                    return getNameEng();
            }

        }
    }

    @NoArgsConstructor
    static public class EntityShowSchedule {
        @Getter
        @Setter
        private String _id;
        @Getter
        @Setter
        private String date;
        @Getter
        @Setter
        private String entity;
        @Getter
        @Setter
        private String startTime;
        @Getter
        @Setter
        private String endTime;
        @Getter
        private boolean isPflowRecord;
        private int __v;

        public String getDateString() {
            return date;
        }

        /**
         * Written by hand, since only a getter is generated for this field.
         */
        public void setIsPflowRecord(boolean isPflowRecord) {
            this.isPflowRecord = isPflowRecord;
        }

    }

    @NoArgsConstructor
    static public class OceanArea {
        @Getter
        private String _id;
        private NameMap name;
        @Getter
        private String entityRegion;
        private int sortOrder;
        private int __v;

        /**
         * Returns an empty string when no name map is present, otherwise the variant chosen by
         * lang.
         */
        public String getName(String lang) {
            if (name == null)
                return "";
            switch (lang) {
                case "zh":
                    return name.getTc();
                case "cn":
                    return name.getSc();
                case "en":
                default:
                    return name.getEn();
            }
        }
    }

    @NoArgsConstructor
    static public class OceanLocation {
        @Getter
        private String _id;
        private NameMap name;
        @Getter
        private String entityZone;
        private int __v;

        /**
         * Same lookup as OceanArea.getName, over this location's own name map.
         */
        public String getName(String lang) {
            if (name == null)
                return "";
            switch (lang) {
                case "zh":
                    return name.getTc();
                case "cn":
                    return name.getSc();
                case "en":
                default:
                    return name.getEn();
            }
        }
    }

    @NoArgsConstructor
    static public class OceanFile {
        private String _id;
        private String path;
        private String filename;
        private String originalname;
        private String filetype;
        private int size;

        /**
         * Appending a char to a String gives path/filename; a null path yields text starting with
         * null.
         */
        public String getFilePath() {
            return path + '/' + filename;
        }


    }

    /**
     * Holds one text in three variants, read by the getName methods for "zh", "cn" and all other
     * codes respectively.
     */
    @NoArgsConstructor
    static public class NameMap {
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

    private String _id;
    private String language;
    private String parentLang;
    private OceanFile thumbnail;
    private ArrayList<OceanFile> images;

    private String name;
    private String description;

    private ShowTheater showTheater;
    private String status;
    private ArrayList<String> langKeywords;
    private ArrayList<String> showKeyword;
    private OceanEntity entity;
    private ArrayList<EntityShowSchedule> entityShowSchedule;


    public ShowTheater getShowTheater() {
        return showTheater;
    }

    /**
     * Empty string when no theater is linked, otherwise the theater's id.
     */
    public String getShowTheaterId() {
        if (showTheater == null )
            return "";
        return showTheater.get_id();
    }

    /**
     * Builds a new list of path strings in the order of images; the images list itself must be
     * non-null.
     */
    public ArrayList<String> getImagesPath() {
        ArrayList<String> ret = new ArrayList<>();
        for (OceanFile file: getImages())
            ret.add(file.getFilePath());
        return ret;
    }

    /**
     * Guards both the entity and its location, so a partial record yields an empty string instead
     * of failing.
     */
    public String getEntityLoctionName(String lang) {
        if (entity == null)
            return "";
        if (entity.getLocation() == null)
            return "";
        return entity.getLocation().getName(lang);
    }
    public String getEntityAreaName(String lang) {
        if (entity == null)
            return "";
        if (entity.getArea() == null )
            return "";
        return entity.getArea().getName(lang);
    }


} //Show
