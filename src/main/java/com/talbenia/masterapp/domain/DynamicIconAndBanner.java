/*
 * Data holder that Gson fills from the getDynamicIconAndBanner reply. It has only getters, so its
 * values come from parsing, and each list or field is null when the reply omits it.
 */
package com.talbenia.masterapp.domain;

import java.util.List;

/**
 * Images the app downloads and keeps: {data:{dynamicBanners:[...], greetingIcons:[...],
 * parkAndShowScheduleIcons:[...]}}, each entry {type, updatedAt, image:{path, filename,
 * filetype}}; greeting icons add sortOrder, title and content.
 */
public class DynamicIconAndBanner {

    /**
     * The whole data object of the reply; null if the reply has no data.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<DynamicBannerEntity> dynamicBanners;
        private List<GreetingIconEntity> greetingIcons;
        private List<ParkAndShowScheduleIconEntity> parkAndShowScheduleIcons;

        public List<DynamicBannerEntity> getDynamicBanners() {
            return dynamicBanners;
        }

        public List<GreetingIconEntity> getGreetingIcons() {
            return greetingIcons;
        }

        public List<ParkAndShowScheduleIconEntity> getParkAndShowScheduleIcons() {
            return parkAndShowScheduleIcons;
        }

        /**
         * Image descriptor shared by the three entry kinds; path and filename locate the file, and
         * filetype is kept as sent.
         */
        public static class ImageEntity {
            private String path;
            private String filename;
            private String filetype;

            public String getPath() {
                return path;
            }

            public String getFilename() {
                return filename;
            }

            public String getFiletype() {
                return filetype;
            }
        }

        public static class DynamicBannerEntity {
            private String type;
            /**
             * updatedAt stays the raw string from the reply; nothing here parses it.
             */
            private String updatedAt;
            private ImageEntity image;

            public String getType() {
                return type;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public ImageEntity getImage() {
                return image;
            }
        }

        /**
         * Subclassing lets Gson fill type, updatedAt and image from the same keys as a banner,
         * plus the three greeting fields.
         */
        public static class GreetingIconEntity extends DynamicBannerEntity {
            /**
             * A primitive int, so a missing sortOrder parses as 0.
             */
            private int sortOrder;
            private String title;
            private String content;

            public int getSortOrder() {
                return sortOrder;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Adds no fields; the separate type only names the list it belongs to.
         */
        public static class ParkAndShowScheduleIconEntity extends DynamicBannerEntity {
        }
    }
}
