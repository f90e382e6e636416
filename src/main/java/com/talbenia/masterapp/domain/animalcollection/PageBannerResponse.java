/*
 * Wraps a page-banner payload in a status code and message; every field is public and is assigned
 * directly or through the field-taking constructors.
 */
package com.talbenia.masterapp.domain.animalcollection;

import com.talbenia.masterapp.domain.Thumbnail;

public class PageBannerResponse {
    public int status;
    public String message;
    public PageBannerData data;

    /**
     * Leaves status at 0 and message and data null until the public fields are assigned.
     */
    public PageBannerResponse() {

    }

    public PageBannerResponse(int status, String message, PageBannerData data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "PageBannerResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static, so a banner payload can be created without an enclosing response.
     */
    public static class PageBannerData {

        public static final String ANIMAL_GAME_KEY = "AnimalCollectionGame";

        public String pageName;
        public String name;
        /**
         * Banner image, printed through Thumbnail's own toString.
         */
        public Thumbnail banner;

        /**
         * Leaves pageName, name and banner null.
         */
        public PageBannerData() {
        }

        public PageBannerData(String pageName, String name, Thumbnail banner) {
            this.pageName = pageName;
            this.name = name;
            this.banner = banner;
        }

        @Override
        public String toString() {
            return "PageBannerData{" +
                    "pageName='" + pageName + '\'' +
                    ", name='" + name + '\'' +
                    ", banner=" + banner +
                    '}';
        }
    }

}
